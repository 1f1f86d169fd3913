/*
 * Lists the chapters of a PreviewBean and opens DetailActivity for the tapped chapter, with a
 * button that switches between the bean's order and the reverse. updateData only stores the bean,
 * and refreshShow fills the adapter once during initView, so the bean has to be set before the
 * view is created. Later changes to the list come only from the order toggle, which rebuilds the
 * adapter list from bean.chapters each time.
 */
package com.example.mhua360.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.mhua360.activity.DetailActivity
import com.example.mhua360.adapter.PreviewMenuAdapter
import com.example.mhua360.base.BaseFragment
import com.example.mhua360.bean.PreviewBean
import com.example.mhua360.databinding.FragmentPreviewMenuBinding

class PreviewMenuFragment : BaseFragment() {

    lateinit var binding: FragmentPreviewMenuBinding
    var bean: PreviewBean? = null
    /**
     * True means chapters appear in the bean's order, which matches how refreshShow first fills
     * the list.
     */
    var menuOrder: Boolean = true
    var adapter: PreviewMenuAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentPreviewMenuBinding.inflate(layoutInflater)
        println("=============> onCreateView")
        initView()
        initListener()
        return binding.root
    }

    private fun initView() {
        adapter = PreviewMenuAdapter()
        binding.rvMenu.adapter = adapter
        binding.rvMenu.layoutManager = LinearLayoutManager(requireContext())
        adapter?.setIClickListener(object : PreviewMenuAdapter.IClickListener {
            override fun selectChapter(position: Int) {
                startActivity(
                    Intent(
                        requireContext(), DetailActivity::class.java
                    ).putExtra(DetailActivity.CARTOON_ID, bean?.id)
                        .putExtra(DetailActivity.CARTOON_CHAPTER, adapter?.list!![position].no)
                )
            }
        })
        refreshShow()
    }

    private fun initListener() {
        binding.tvOrder.setOnClickListener {
            menuOrder = !menuOrder
            if (menuOrder) {
                binding.tvOrder.text = "正序"
                bean?.let {
                    if (it.chapters != null) {
                        adapter?.apply {
                            // Clearing first makes each toggle replace the list instead of
                            // appending a second copy of the chapters.
                            list?.clear()
                            list?.addAll(it.chapters)
                            notifyDataSetChanged()
                        }
                    }
                }
            } else {
                binding.tvOrder.text = "倒序"
                bean?.let {
                    if (it.chapters != null) {
                        adapter?.apply {
                            list?.clear()
                            // reversed() returns a new list and leaves bean.chapters as it was, so
                            // toggling back restores the original order from the bean.
                            list?.addAll(it.chapters.reversed())
                            notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the bean without touching the adapter, so a call made after onCreateView does not
     * change what is shown.
     */
    fun updateData(bean: PreviewBean) {
        this.bean = bean
    }

    private fun refreshShow() {
        bean?.let {
            if (it.chapters != null) {
                adapter?.apply {
                    // Adds without clearing, relying on the adapter list starting out empty from
                    // initView.
                    list?.addAll(it.chapters)
                    notifyDataSetChanged()
                }
            }
        }
    }


}
