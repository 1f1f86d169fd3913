/*
 * Covers comic 1001 from the preview page into the chapter reader, and two parts of the reader on
 * their own: the page adapter and BlurTransformation. The preview test checks the details, the
 * chapter menu and which chapter each entry opens; the reader test moves through the chapters with
 * its buttons. The adapter tests either bind rows by hand or wait for laid-out rows to reach their
 * image heights, and the blur test runs the transformation on a bitmap drawn in the test.
 */
package com.example.mhua360

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.example.mhua360.activity.DetailActivity
import com.example.mhua360.activity.PreviewActivity
import com.example.mhua360.adapter.CartoonDetailAdapter
import com.example.mhua360.fragment.PreviewMenuFragment
import com.example.mhua360.network.Url
import com.example.mhua360.utils.BlurTransformation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class ReaderTest : AppTestBase() {

    /**
     * The chapter extra is added only when given, so comic() alone gives the id-only intent the
     * preview page takes.
     */
    private fun comic(chapter: Int? = null) = Intent().putExtra(DetailActivity.CARTOON_ID, "1001").apply {
        if (chapter != null) putExtra(DetailActivity.CARTOON_CHAPTER, chapter)
    }

    private fun reader(chapter: Int): DetailActivity {
        val reader = Robolectric.buildActivity(DetailActivity::class.java, comic(chapter)).setup().get()
        waitFor { reader.adapter.itemCount > 0 }
        return reader
    }

    /**
     * Reads the chapter of the next started intent, or 0 when the extra is absent.
     */
    private fun openedChapter(): Int = shadowOf(app).nextStartedActivity.getIntExtra(DetailActivity.CARTOON_CHAPTER, 0)

    @Test
    fun previewShowsTheComicAndItsChaptersInEitherOrder() {
        val preview = Robolectric.buildActivity(PreviewActivity::class.java, comic()).setup().get()
        var menu: PreviewMenuFragment? = null
        // The menu fragment is found by its container and caught inside the condition, since it
        // may not be there yet when the activity is set up; without a comic id it never appears,
        // as the end of this test checks.
        waitFor { (preview.supportFragmentManager.findFragmentById(R.id.v_menu) as PreviewMenuFragment?).also { menu = it }?.isResumed == true }
        assertEquals("星海漫游记", preview.binding.tvTitle.text.toString())
        assertEquals("作者：林一舟", preview.binding.tvAuthor.text.toString())
        assertEquals("科幻 冒险", preview.binding.tvClassify.text.toString())
        val chapters = menu!!.adapter!!.list!!
        assertEquals(listOf(1, 2, 3), chapters.map { it.no })
        // chapters was taken before the toggle and shows the reversed order after it, so the
        // toggle reorders the adapter's list in place.
        menu!!.binding.tvOrder.performClick()
        assertEquals("倒序", menu!!.binding.tvOrder.text.toString())
        assertEquals(listOf(3, 2, 1), chapters.map { it.no })
        // Waiting for the rows makes sure row 0 exists; after the toggle it holds chapter 3.
        waitFor { menu!!.binding.rvMenu.childCount == 3 }
        menu!!.binding.rvMenu.getChildAt(0).performClick()
        assertEquals(3, openedChapter())
        preview.binding.tvStart.performClick()
        // The start button opens chapter 1 whatever order the menu shows.
        assertEquals(1, openedChapter())

        val empty = Robolectric.buildActivity(PreviewActivity::class.java).setup().get()
        assertEquals("", empty.binding.tvTitle.text.toString())
        assertNull(empty.supportFragmentManager.findFragmentById(R.id.v_menu))
    }

    @Test
    fun readerMovesThroughTheChapters() {
        val reader = reader(1)
        assertEquals("第1话 启航", reader.binding.tvTitle.text.toString())
        // On chapter 1 the previous-chapter button is hidden but keeps its space, INVISIBLE rather
        // than GONE.
        assertEquals(View.INVISIBLE, reader.binding.tvLast.visibility)
        for (next in 2..3) {
            reader.binding.tvNew.performClick()
            waitFor { reader.chapter == next }
        }
        assertEquals(View.VISIBLE, reader.binding.tvLast.visibility)
        // Past chapter 3 the backend answers with status 200 and null data; the reader shows the
        // toast and keeps chapter 3, whose single page is still listed.
        reader.binding.tvNew.performClick()
        waitFor { toast() == "等待更新。。。" }
        assertEquals(3, reader.chapter)
        assertEquals(1, reader.adapter.itemCount)
        reader.binding.tvLast.performClick()
        waitFor { reader.chapter == 2 }
        reader.binding.tvMenu.performClick()
        assertEquals("1001", shadowOf(app).nextStartedActivity.getStringExtra(DetailActivity.CARTOON_ID))
        reader.binding.ivBack.performClick()
        assertTrue(reader.isFinishing)
    }

    @Test
    fun pageHeightFollowsTheImagesProportions() {
        val pages = reader(1).binding.rvCartoon
        // The height is read from the image view's layout params, which the adapter sets from each
        // image's size.
        fun height(row: Int) = pages.getChildAt(row).findViewById<View>(R.id.iv_content).layoutParams.height
        val width = pages.getChildAt(0).findViewById<View>(R.id.iv_content).layoutParams.width
        // Chapter 1's two images are expected at half and at twice the width in height, so the
        // height follows width times image height divided by image width.
        waitFor { pages.childCount == 2 && height(0) == width / 2 && height(1) == width * 2 }
    }

    @Test
    fun aRecycledPageGetsNoImageFromItsEarlierRow() {
        val reader = reader(1)
        // Row 0 loads a real cover and row 1 has an empty URL, so binding one holder to both shows
        // whether the first load can still land after the rebind.
        val adapter = CartoonDetailAdapter(reader, arrayListOf(Url.BASE_URL + "files/cover_blue.png", ""))
        val recycled = adapter.onCreateViewHolder(reader.binding.rvCartoon, 0)
        val other = adapter.onCreateViewHolder(reader.binding.rvCartoon, 0)
        adapter.onBindViewHolder(recycled, 0)
        // The holder is rebound before its first image has arrived, as a recycled row is while
        // scrolling.
        adapter.onBindViewHolder(recycled, 1)
        adapter.onBindViewHolder(other, 0)
        // Row 0 on a second holder gets its real height once the cover arrives; this wait lets
        // that load complete before the rebound holder is checked.
        waitFor { other.binding.ivContent.layoutParams.height != adapter.screenWidth }
        // The rebound holder must still have screenWidth as its height, so nothing from row 0's
        // load reached it.
        assertEquals(adapter.screenWidth, recycled.binding.ivContent.layoutParams.height)
    }

    @Test
    fun blurSoftensASharpEdge() {
        val sharp = Bitmap.createBitmap(20, 4, Bitmap.Config.ARGB_8888)
        // Columns 0 to 9 are black and 10 to 19 white, so the sharp edge lies between columns 9
        // and 10.
        for (x in 0 until 20) for (y in 0 until 4) sharp.setPixel(x, y, if (x < 10) Color.BLACK else Color.WHITE)
        val blurred = BlurTransformation(2).transform(app, BitmapResource.obtain(sharp, BitmapPoolAdapter())!!, 20, 4).get()
        assertEquals(Color.BLACK, blurred.getPixel(0, 1))
        assertEquals(Color.WHITE, blurred.getPixel(19, 1))
        // Columns 0 and 19 lie farther from the edge than the radius of 2 and must stay pure,
        // while column 9, beside the edge, must turn to a gray.
        assertEquals(Color.rgb(102, 102, 102), blurred.getPixel(9, 1))
    }
}
