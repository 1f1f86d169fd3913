/*
 * Shows one comic chapter as a vertical list of page images and moves between chapters. The
 * cartoon id and starting chapter arrive as intent extras. onCreate attaches the CartoonVM
 * observer, then sets up the adapter and listeners, then makes the first request. Each later
 * result replaces the adapter's list and the chapter number. The previous and next buttons send
 * the current chapter with a direction flag, and the menu button opens PreviewActivity with the
 * same id.
 */
package com.example.mhua360.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.example.mhua360.adapter.CartoonDetailAdapter
import com.example.mhua360.base.BaseActivity
import com.example.mhua360.databinding.ActivityDetailBinding
import com.example.mhua360.vm.CartoonVM

class DetailActivity : BaseActivity() {

    companion object {
        /**
         * These are intent extra keys. CARTOON_ID is also the key used to hand the id on to
         * PreviewActivity.
         */
        const val CARTOON_ID = "cartoon_id"
        const val CARTOON_CHAPTER = "cartoon_chapter"
        const val CARTOON_DATA = "cartoon_data"
    }

    lateinit var binding: ActivityDetailBinding
    lateinit var adapter: CartoonDetailAdapter
    lateinit var vm: CartoonVM
    /**
     * Set only when the intent carries CARTOON_ID. The chapter buttons dereference it with !!, so
     * they assume it was set.
     */
    var id: String? = null
    /**
     * Replaced by the extra in initData, which is -1 when absent, and then by the no of each
     * successful result.
     */
    var chapter: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTopPadding(binding.rlRoot)
        initVM()
        initView()
        initListener()
        initData()
    }

    private fun initVM() {
        vm = CartoonVM(this)
        vm.cartoonDetailResult.observe(this) {
            if (it.status == 200) {
                val data = it.data
                // A null result or an empty page list keeps the current pages and chapter on
                // screen and only shows a toast.
                if (data != null && data.comicFileUrls.isNotEmpty()) {
                    binding.tvTitle.text = data.name.toString()
                    chapter = data.no
                    // Chapter 1 hides the previous button with INVISIBLE rather than GONE, so the
                    // button keeps its space in the layout.
                    if (chapter == 1) {
                        binding.tvLast.visibility = View.INVISIBLE
                    } else {
                        binding.tvLast.visibility = View.VISIBLE
                    }
                    // The whole list is swapped and scrolled to the top so a new chapter starts
                    // from its first page. notifyDataSetChanged then redraws every row.
                    adapter.list.clear()
                    adapter.list.addAll(data.comicFileUrls)
                    binding.rvCartoon.scrollToPosition(0)
                    adapter.notifyDataSetChanged()
                } else {
                    ToastUtils.showShort("等待更新。。。")
                }
            }
        }
    }

    private fun initView() {
        adapter = CartoonDetailAdapter(this@DetailActivity)
        binding.rvCartoon.adapter = adapter
        binding.rvCartoon.layoutManager = LinearLayoutManager(this@DetailActivity)
    }

    private fun initListener() {
        binding.tvNew.setOnClickListener {
        }
        binding.tvLast.setOnClickListener {

        }
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.tvMenu.setOnClickListener {
            startActivity(
                Intent(
                    this@DetailActivity,
                    PreviewActivity::class.java
                ).putExtra(CARTOON_ID, id)
            )
        }
        // Both buttons pass the current chapter itself, not chapter plus or minus one, together
        // with a flag: false for previous, true for next.
        binding.tvLast.setOnClickListener {
            //上一章
            vm.getCartoonContentDetail(id!!, chapter, false)
        }
        binding.tvNew.setOnClickListener {
            //下一章
            vm.getCartoonContentDetail(id!!, chapter, true)
        }
    }

    private fun initData() {
        // With no id extra no request is made and the list stays empty.
        chapter = intent.getIntExtra(CARTOON_CHAPTER, -1)
        intent.getStringExtra(CARTOON_ID)?.let {
            this@DetailActivity.id = it
            vm.getCartoonContentDetail(it, chapter)
        }
    }
}
