/*
 * Shows search results as rows of cover, title and author. A bind loads the cover through
 * GlideUtils and sets a click that opens PreviewActivity with the record's id under
 * DetailActivity.CARTOON_ID. Creating each holder stores the current screen width in the adapter's
 * screenWidth field.
 */
package com.example.mhua360.adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.example.mhua360.activity.DetailActivity
import com.example.mhua360.activity.PreviewActivity
import com.example.mhua360.bean.HomeListBean
import com.example.mhua360.databinding.ItemSearchBinding
import com.example.mhua360.utils.GlideUtils

class SearchAdapter(
    var act: Activity,
    var list: ArrayList<HomeListBean.ComicBooksDTO.RecordsDTO> = ArrayList()
) : RecyclerView.Adapter<SearchAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemSearchBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        GlideUtils.loadNormal(list[position].coverImageUrl, holder.binding.ivCover)
        holder.binding.tvTitle.text = "${list[position].name}"
        // The author is prefixed with a "作者：" label; a null author prints as "null".
        holder.binding.tvAuthor.text = "作者：${list[position].author}"
        holder.binding.root.setOnClickListener {
            // The id comes from the item at the position given to this bind.
            act.startActivity(Intent(act, PreviewActivity::class.java).putExtra(DetailActivity.CARTOON_ID, list[position].id))
        }
    }

    inner class ViewHolder(var binding: ItemSearchBinding) : RecyclerView.ViewHolder(
        binding.root
    ) {
        init {
            // Runs once per created holder, not per bind, so recycled rows do not refresh the
            // value.
            screenWidth = ScreenUtils.getScreenWidth()
        }
    }

    /**
     * Screen width in pixels from ScreenUtils; stays 0 until the first holder is created.
     */
    var screenWidth: Int = 0
}
