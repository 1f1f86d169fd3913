/*
 * Checks the home page and the search screen against the HTTP backend of BackendStub, driving real
 * activities under Robolectric. The first test opens the reader on one chapter so that the backend
 * records a read, then builds HomeActivity and reads its lists through the fragment's adapters and
 * bound views. Clicks are checked by taking the intent the app started last from the shadow
 * application, so each click is followed by exactly one such read. The search test types keywords,
 * waits for a fresh result and compares the names in the adapter.
 */
package com.example.mhua360

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.mhua360.activity.DetailActivity
import com.example.mhua360.activity.HomeActivity
import com.example.mhua360.activity.PreviewActivity
import com.example.mhua360.activity.SearchActivity
import com.example.mhua360.fragment.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class HomeTest : AppTestBase() {

    /**
     * getChildAt counts only the rows currently attached to the RecyclerView, so row is an index
     * among laid-out children, not an adapter position.
     */
    private fun RecyclerView.text(row: Int, id: Int) = getChildAt(row).findViewById<TextView>(id).text.toString()

    /**
     * Each call takes one intent off the shadow application's queue, so a second call for the same
     * click gives the next intent or null.
     */
    private fun opened(): Intent = shadowOf(app).nextStartedActivity

    @Test
    fun homeListsComeFromTheBackendAndTheirRowsOpenTheirScreens() {
        val read = Intent().putExtra(DetailActivity.CARTOON_ID, "1002").putExtra(DetailActivity.CARTOON_CHAPTER, 2)
        val reader = Robolectric.buildActivity(DetailActivity::class.java, read).setup().get()
        // Waiting for pages makes sure the chapter request reached the backend, which then keeps
        // comic 1002 at chapter 2 as this reader's last read; the recent list checked below
        // depends on it.
        waitFor { reader.adapter.itemCount > 0 }
        storeVersion(50)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val fragment = home.mFrags[0] as HomeFragment
        waitFor { fragment.recentAdapter.itemCount == 1 }
        assertEquals(3, fragment.girlAdapter.itemCount)
        val featured = fragment.binding.rvHandpick
        assertEquals("星海漫游记", featured.text(0, R.id.tv_title))
        assertEquals("科幻 冒险", featured.text(0, R.id.tv_classify))
        assertEquals("山城小食堂", fragment.binding.rvRecent.text(0, R.id.tv_title))
        assertEquals("第2话", fragment.binding.rvRecent.text(0, R.id.tv_progress))

        featured.getChildAt(0).performClick()
        opened().let {
            assertEquals(PreviewActivity::class.java.name, it.component!!.className)
            assertEquals("1001", it.getStringExtra(DetailActivity.CARTOON_ID))
        }
        fragment.binding.rvRecent.getChildAt(0).performClick()
        opened().let {
            assertEquals(DetailActivity::class.java.name, it.component!!.className)
            assertEquals("1002", it.getStringExtra(DetailActivity.CARTOON_ID))
            // The recent row passes only the comic id; the chapter shown on the row is not handed
            // on.
            assertFalse(it.hasExtra(DetailActivity.CARTOON_CHAPTER))
        }
        fragment.binding.llSearch.performClick()
        assertEquals(SearchActivity::class.java.name, opened().component!!.className)
    }

    @Test
    fun searchFindsByNameAndByAuthorAndShowsTheBackendsRefusal() {
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        fun find(keyword: String): List<String> {
            val before = search.vm.searchResult.value
            search.binding.etContent.setText(keyword)
            search.binding.tvSearch.performClick()
            // The identity check needs searchResult to get a new value on every search, also when
            // the backend refuses; the blank search below depends on that.
            waitFor { search.vm.searchResult.value !== before }
            return search.adapter.list.map { it.name }
        }
        assertEquals(listOf("山城小食堂"), find("山城"))
        // The backend matches the keyword against name or author, so an author's name brings back
        // both of that author's comics in catalogue order.
        assertEquals(listOf("星海漫游记", "剑与少女"), find("林一舟"))
        search.binding.rvCartoon.getChildAt(1).performClick()
        assertEquals("1003", opened().getStringExtra(DetailActivity.CARTOON_ID))
        assertEquals(emptyList<String>(), find("无此漫画"))
        // Refilling the list first shows that the refused blank search leaves the earlier results
        // in place rather than clearing them.
        find("林一舟")
        assertEquals(listOf("星海漫游记", "剑与少女"), find(" "))
        assertEquals("请输入搜索关键字", toast())
        search.binding.ivClean.performClick()
        assertEquals("", search.binding.etContent.text.toString())
    }
}
