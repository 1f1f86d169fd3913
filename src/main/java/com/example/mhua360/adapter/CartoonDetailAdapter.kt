/*
 * Shows a vertical strip of page images, one row per URL string, each row as wide as the screen.
 * Creating each holder refreshes the adapter's shared screenWidth, so the width is set before
 * onBindViewHolder reads it. A bind first cancels the holder's earlier Glide load and shows a
 * square placeholder. For a non-empty URL it then loads a bitmap whose callback resizes the row to
 * the image's aspect ratio.
 */
package com.example.mhua360.adapter

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.mhua360.R
import com.example.mhua360.databinding.ItemCartoonDetailBinding

class CartoonDetailAdapter(
    var act: Activity,
    var list: ArrayList<String> = ArrayList()
) : RecyclerView.Adapter<CartoonDetailAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemCartoonDetailBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A load still running for the holder's earlier row is cancelled, so its late result
        // cannot land on this row.
        Glide.with(act).clear(holder.target)
        if (list[position].isNullOrEmpty()) {
            // An empty URL gets a square placeholder of screen width and no load, so the row keeps
            // a fixed height.
            holder.binding.ivContent.layoutParams.width = screenWidth
            holder.binding.ivContent.layoutParams.height = screenWidth
            holder.binding.ivContent.setImageResource(R.drawable.ic_default)
        } else {
            holder.binding.ivContent.layoutParams.width = screenWidth
            holder.binding.ivContent.layoutParams.height = screenWidth
            // The square placeholder is reset here because a recycled holder may still carry the
            // previous page's height.
            holder.binding.ivContent.setImageResource(R.drawable.ic_default)
            // The target is stored on the holder so that the next bind of this holder can clear
            // it.
            holder.target = Glide.with(act).asBitmap().load(list[position]).into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // Fit to screen width, keeping the bitmap's aspect ratio
                    holder.binding.ivContent.layoutParams.width = screenWidth
                    // On a 1080-pixel screen, an 800x1200 bitmap gives 1080*1200/800 = 1620. The
                    // product is formed before dividing so the ratio isn't cut to a whole number
                    // first.
                    holder.binding.ivContent.layoutParams.height =
                        screenWidth * resource.height / resource.width
                    println("-----> ${holder.binding.ivContent.layoutParams.width}    ${holder.binding.ivContent.layoutParams.height}")
                    holder.binding.ivContent.setImageBitmap(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                }
            })
        }
    }

    inner class ViewHolder(var binding: ItemCartoonDetailBinding) : RecyclerView.ViewHolder(
        binding.root
    ) {
        /**
         * Glide target of the load started by this holder's latest non-empty bind; null until the
         * first such bind.
         */
        var target: SimpleTarget<Bitmap>? = null

        init {
            screenWidth = ScreenUtils.getScreenWidth()
        }
    }

    /**
     * Screen width in pixels, shared by all holders; 0 until the first holder is created.
     */
    var screenWidth: Int = 0
}
