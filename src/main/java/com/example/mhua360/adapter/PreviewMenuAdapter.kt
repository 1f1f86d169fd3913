package com.example.mhua360.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.mhua360.bean.PreviewBean
import com.example.mhua360.databinding.ItemPreviewMenuBinding

/**
 * The chapter menu; a tap hands the row's position to the listener.
 */
class PreviewMenuAdapter : RecyclerView.Adapter<PreviewMenuAdapter.ViewHolder>() {

    var list: ArrayList<PreviewBean.ChaptersDTO>? = ArrayList()
    private var iClickListener: IClickListener? = null

    interface IClickListener {
        fun selectChapter(position: Int)
    }

    fun setIClickListener(listener: IClickListener) {
        iClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemPreviewMenuBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount(): Int = list?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.tvTitle.text = list!![position].name
        holder.binding.root.setOnClickListener { iClickListener?.selectChapter(position) }
    }

    inner class ViewHolder(var binding: ItemPreviewMenuBinding) : RecyclerView.ViewHolder(binding.root)
}
