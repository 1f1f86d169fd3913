package com.example.mhua360.utils

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Blurs the image with a box blur of the given radius, across and then down.
 */
class BlurTransformation(private val radius: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val w = toTransform.width
        val h = toTransform.height
        val pixels = IntArray(w * h)
        toTransform.getPixels(pixels, 0, w, 0, 0, w, h)
        blur(pixels, w, h, 1, w)
        blur(pixels, h, w, w, 1)
        val result = pool.get(w, h, Bitmap.Config.ARGB_8888)
        result.setPixels(pixels, 0, w, 0, 0, w, h)
        return result
    }

    /** Averages each of [lines] runs of [length] pixels (step [step], next run at [lineStep]). */
    private fun blur(pixels: IntArray, length: Int, lines: Int, step: Int, lineStep: Int) {
        val line = IntArray(length)
        for (l in 0 until lines) {
            for (i in 0 until length) line[i] = pixels[l * lineStep + i * step]
            for (i in 0 until length) {
                val from = maxOf(0, i - radius)
                val to = minOf(length - 1, i + radius)
                val sum = IntArray(4)
                for (j in from..to) for (c in 0..3) sum[c] += line[j] shr (c * 8) and 0xFF
                var color = 0
                for (c in 0..3) color = color or (sum[c] / (to - from + 1) shl (c * 8))
                pixels[l * lineStep + i * step] = color
            }
        }
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("BlurTransformation$radius".toByteArray())
    }
}
