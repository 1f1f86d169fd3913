package com.example.mhua360.activity

import android.os.Bundle
import com.example.mhua360.base.BaseActivity
import com.example.mhua360.databinding.ActivityWebBinding
import com.example.mhua360.network.Url

/**
 * Shows a backend page: `web_url` is its path under the base address, `web_title` the title.
 */
class WebActivity : BaseActivity() {

    lateinit var binding: ActivityWebBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTopPadding(binding.root)
        binding.tvTitle.text = intent.getStringExtra("web_title")
        binding.ivBack.setOnClickListener { finish() }
        binding.wbView.loadUrl(Url.BASE_URL + intent.getStringExtra("web_url"))
    }
}
