/*
 * Loads images into an ImageView through Glide, using the view's own context. The avatar and
 * normal loaders show a fixed default drawable while loading and on error. The blurred loader
 * skips empty URLs, has no placeholder, and can force a square size.
 */
package com.example.mhua360.utils

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.example.mhua360.R

object GlideUtils {

    /**
     * 加载成缩略图的大小
     */
    const val REDUCE_2_2H200 = "?x-oss-process=image/resize,m_lfit,h_200"
    const val REDUCE_2_2H600 = ""
    const val REDUCE_2_2H900 = "?x-oss-process=image/resize,m_lfit,h_900"


    fun loadReduceAvatar(url: String?, image: ImageView) {
        Glide.with(image.context)
            .load(url)
            .placeholder(R.drawable.ic_default_avatar)
            .error(R.drawable.ic_default_avatar)
            .into(image)
    }

    fun loadNormal(url: String?, image: ImageView) {
        Glide.with(image.context)
            .load(url)
            .placeholder(R.drawable.ic_default)
            .error(R.drawable.ic_default)
            .into(image)
    }

    fun loadNormalGS(url: String?, image: ImageView,width:Int=0) {
        // A null or empty URL returns at once and leaves the view's current image in place.
        if (url.isNullOrEmpty()){
            return
        }
       val options = RequestOptions()
           .transform(BlurTransformation(10))
        // The default of zero keeps Glide's own sizing; for example, width 300 asks for a 300 by
        // 300 result.
        if (width!=0){
            options.override(width,width)
        }
        Glide.with(image.context)
            .load(url)
            .apply(options)
            .into(image)
    }

}
