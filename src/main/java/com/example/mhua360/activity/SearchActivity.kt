package com.example.mhua360.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.mhua360.adapter.SearchAdapter
import com.example.mhua360.base.BaseActivity
import com.example.mhua360.databinding.ActivitySearchBinding
import com.example.mhua360.vm.CartoonVM

/**
 * Searches the comics by name or author; the backend refuses an empty keyword.
 */
class SearchActivity : BaseActivity() {

    lateinit var binding: ActivitySearchBinding
    lateinit var adapter: SearchAdapter
    lateinit var vm: CartoonVM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTopPadding(binding.root)
        adapter = SearchAdapter(this)
        binding.rvCartoon.adapter = adapter
        binding.rvCartoon.layoutManager = LinearLayoutManager(this)
        vm = CartoonVM(this)
        vm.searchResult.observe(this) {
            if (it.status == 200) {
                adapter.list.clear()
                it.data?.records?.let { records -> adapter.list.addAll(records) }
                adapter.notifyDataSetChanged()
            }
        }
        binding.ivBack.setOnClickListener { finish() }
        binding.ivClean.setOnClickListener { binding.etContent.setText("") }
        binding.tvSearch.setOnClickListener { vm.search(binding.etContent.text.toString().trim()) }
    }
}
