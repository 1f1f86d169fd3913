package com.example.mhua360.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.mhua360.activity.SearchActivity
import com.example.mhua360.adapter.GirlAdapter
import com.example.mhua360.adapter.HandpickAdapter
import com.example.mhua360.adapter.RecentAdapter
import com.example.mhua360.base.BaseFragment
import com.example.mhua360.databinding.FragmentHomeBinding
import com.example.mhua360.vm.MainVM

/**
 * The featured comics, the reader's recent reads and the girl list; reloaded each time it shows.
 */
class HomeFragment : BaseFragment() {

    lateinit var binding: FragmentHomeBinding
    lateinit var vm: MainVM
    lateinit var handpickAdapter: HandpickAdapter
    lateinit var recentAdapter: RecentAdapter
    lateinit var girlAdapter: GirlAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentHomeBinding.inflate(layoutInflater)
        handpickAdapter = HandpickAdapter(requireContext())
        recentAdapter = RecentAdapter(requireContext())
        girlAdapter = GirlAdapter(requireContext())
        setList(binding.rvHandpick, handpickAdapter)
        setList(binding.rvRecent, recentAdapter)
        setList(binding.rvGirl, girlAdapter)
        binding.llSearch.setOnClickListener {
            startActivity(Intent(requireContext(), SearchActivity::class.java))
        }
        vm = MainVM(requireContext())
        vm.homeListResult.observe(viewLifecycleOwner) {
            val data = it.data
            if (it.status != 200 || data == null) return@observe
            val records = data.comicBooks?.records ?: emptyList()
            handpickAdapter.list.apply { clear(); addAll(records) }
            recentAdapter.list.apply { clear(); addAll(data.comicBookBrowses ?: emptyList()) }
            girlAdapter.list.apply { clear(); addAll(records) }
            handpickAdapter.notifyDataSetChanged()
            recentAdapter.notifyDataSetChanged()
            girlAdapter.notifyDataSetChanged()
        }
        return binding.root
    }

    private fun setList(view: RecyclerView, adapter: RecyclerView.Adapter<*>) {
        view.adapter = adapter
        view.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
    }

    override fun onResume() {
        super.onResume()
        vm.getHomeList()
    }
}
