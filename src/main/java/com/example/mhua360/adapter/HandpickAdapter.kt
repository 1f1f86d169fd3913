/*
 * Shows comic records as rows with title, themes and cover. onBindViewHolder fills the text fields
 * and hands cover loading to GlideUtils. It also sets a click that opens PreviewActivity with the
 * record's id under the DetailActivity.CARTOON_ID key.
 */
package com.example.mhua360.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.mhua360.activity.DetailActivity
import com.example.mhua360.activity.PreviewActivity
import com.example.mhua360.bean.HomeListBean
import com.example.mhua360.databinding.ItemHandpickBinding
import com.example.mhua360.utils.GlideUtils

class HandpickAdapter(
    var mContext: Context,
    var list: ArrayList<HomeListBean.ComicBooksDTO.RecordsDTO> = ArrayList()
) : RecyclerView.Adapter<HandpickAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemHandpickBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null name is shown as the text "null" by the string template.
        holder.binding.tvTitle.text = "${list[position].name}"
        // Themes are joined with a space before each one, then the leading space is dropped:
        // ["a","b"] gives " a b", shown as "a b".
        var str = ""
        for (item in list[position].comicBookThemesStr) {
            str += " $item"
        }
        // An empty theme list leaves str empty, and substring(1) would throw on it, so the empty
        // string is shown as is.
        if (str.isNotEmpty()) {
            holder.binding.tvClassify.text = str.substring(1)
        } else {
            holder.binding.tvClassify.text = str
        }

        GlideUtils.loadNormal(list[position].coverImageUrl, holder.binding.ivCover)

        holder.binding.root.setOnClickListener {
            // The id comes from the item at the position given to this bind.
            mContext.startActivity(Intent(mContext, PreviewActivity::class.java).putExtra(DetailActivity.CARTOON_ID, list[position].id))
        }
    }

    inner class ViewHolder(var binding: ItemHandpickBinding) : RecyclerView.ViewHolder(binding.root)
}
