/*
 * Shows recently browsed comics, each row with a title, an episode number and a cover. Clicking a
 * row opens DetailActivity. The Intent carries the whole browse record under CARTOON_DATA and its
 * id under CARTOON_ID, so the detail screen gets both.
 */
package com.example.mhua360.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.mhua360.activity.DetailActivity
import com.example.mhua360.bean.HomeListBean
import com.example.mhua360.databinding.ItemRecentBinding
import com.example.mhua360.utils.GlideUtils

class RecentAdapter(
    var mContext: Context,
    var list: ArrayList<HomeListBean.ComicBookBrowsesDTO> = ArrayList()
) : RecyclerView.Adapter<RecentAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemRecentBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.tvTitle.text = "${list[position].name}"
        // The episode field is wrapped in the 第…话 pattern, so no = 12 shows 第12话; a null no prints
        // as "null".
        holder.binding.tvProgress.text = "第${list[position].no}话"

        GlideUtils.loadNormal(list[position].coverImageUrl, holder.binding.ivCover)
        holder.binding.root.setOnClickListener {
            mContext.startActivity(
                Intent(
                    mContext,
                    DetailActivity::class.java
                ).putExtra(DetailActivity.CARTOON_DATA, list[position])
                    .putExtra(DetailActivity.CARTOON_ID, list[position].id)
            )
        }
    }

    inner class ViewHolder(var binding: ItemRecentBinding) : RecyclerView.ViewHolder(binding.root)
}
