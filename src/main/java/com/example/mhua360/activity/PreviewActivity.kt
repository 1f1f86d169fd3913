package com.example.mhua360.activity

import android.content.Intent
import android.os.Bundle
import com.example.mhua360.R
import com.example.mhua360.base.BaseActivity
import com.example.mhua360.databinding.ActivityPreviewBinding
import com.example.mhua360.fragment.PreviewMenuFragment
import com.example.mhua360.utils.GlideUtils
import com.example.mhua360.vm.CartoonVM

/**
 * A comic's cover, details and chapter menu, from `cartoon_id`; without it the screen stays empty.
 */
class PreviewActivity : BaseActivity() {

    lateinit var binding: ActivityPreviewBinding
    lateinit var vm: CartoonVM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTopPadding(binding.rlRoot)
        binding.ivBack.setOnClickListener { finish() }
        val id = intent.getStringExtra(DetailActivity.CARTOON_ID) ?: return
        vm = CartoonVM(this)
        vm.previewResult.observe(this) {
            val bean = it.data
            if (it.status != 200 || bean == null) return@observe
            binding.tvTitle.text = bean.name
            binding.tvAuthor.text = "作者：${bean.author}"
            binding.tvClassify.text = bean.comicBookThemesStr?.joinToString(" ")
            binding.tvDesc.text = bean.description
            GlideUtils.loadNormal(bean.coverImageUrl, binding.ivCover)
            GlideUtils.loadNormalGS(bean.coverImageUrl, binding.ivBg)
            // The menu reads its chapters when its view is made, so they are handed over first.
            supportFragmentManager.beginTransaction()
                .replace(R.id.v_menu, PreviewMenuFragment().apply { updateData(bean) })
                .commit()
        }
        binding.tvStart.setOnClickListener {
            startActivity(
                Intent(this, DetailActivity::class.java).putExtra(DetailActivity.CARTOON_ID, id)
                    .putExtra(DetailActivity.CARTOON_CHAPTER, 1)
            )
        }
        vm.getPreview(id)
    }
}
