/*
 * Lists rows of a fixed layout, one per element of list, without reading the elements themselves.
 * Every row's click opens PreviewActivity with no extras, so each row leads to the same screen
 * whatever its item.
 */
package com.example.mhua360.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.mhua360.activity.PreviewActivity
import com.example.mhua360.databinding.ItemGirlBinding

class GirlAdapter(var mContext: Context, var list: ArrayList<Any> = ArrayList()) :
    RecyclerView.Adapter<GirlAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemGirlBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ))
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The listener is replaced on each bind, so a recycled row keeps only one.
        holder.binding.root.setOnClickListener {
            mContext.startActivity(Intent(mContext, PreviewActivity::class.java))
        }
    }

    inner class ViewHolder(var binding: ItemGirlBinding) : RecyclerView.ViewHolder(binding.root)
}
