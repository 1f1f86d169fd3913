/*
 * Hosts the main two-tab screen: a ViewPager2 paging between a home fragment and a mine fragment,
 * with a custom bottom bar. Tapping a bar item sets the pager's current item. The page-change
 * callback then updates both tab icons, so swipes and taps go through the same icon logic. The
 * fragments are created once in initView and supplied to the pager through an inner adapter that
 * reads mFrags.
 */
package com.example.mhua360.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.example.mhua360.R
import com.example.mhua360.base.BaseActivity
import com.example.mhua360.databinding.ActivityHomeBinding
import com.example.mhua360.fragment.HomeFragment
import com.example.mhua360.fragment.MineFragment

class HomeActivity : BaseActivity() {

    lateinit var binding: ActivityHomeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        initListener()
        initData()
    }

    /**
     * Page order matters: index 0 is HomeFragment and index 1 is MineFragment, and both the bar
     * listeners and tabStatus rely on it. The list must be filled before the adapter is set,
     * because getItemCount returns its size.
     */
    var mFrags: ArrayList<Fragment> = ArrayList()

    fun initView() {
        mFrags.add(HomeFragment())
        mFrags.add(MineFragment())
        binding.vpView.adapter = ViewPagerAdapter(supportFragmentManager, lifecycle)
    }

    fun initListener() {
        binding.llHome.setOnClickListener {
            binding.vpView.currentItem = 0 //选中Fragment1
        }
        binding.llMine.setOnClickListener {
            binding.vpView.currentItem = 1 //选中Fragment2
        }
        //页面更改监听
        binding.vpView.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // 设置切换后的按钮状态
                tabStatus(position)
            }
        })
    }

    fun initData() {
    }

    /**
     * Index 0 highlights home, and any other index highlights mine, which covers both pages while
     * there are only two.
     */
    private fun tabStatus(selectIndex: Int) {
        when (selectIndex) {
            0 -> {
                binding.ivHome.setImageResource(R.drawable.ic_home_select)
                binding.ivMine.setImageResource(R.drawable.ic_mine)
            }
            else -> {
                binding.ivHome.setImageResource(R.drawable.ic_home)
                binding.ivMine.setImageResource(R.drawable.ic_mine_select)
            }
        }
    }

    /**
     * fragment适配器
     */
    inner class ViewPagerAdapter(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle
    ) :
        FragmentStateAdapter(fragmentManager, lifecycle) {
        override fun getItemCount(): Int {
            return mFrags.size
        }

        /**
         * Returns the instance stored in mFrags for that position rather than building a new
         * fragment.
         */
        override fun createFragment(position: Int): Fragment {
            return mFrags[position]
        }

        /**
         * Keeps the default id, which for FragmentStateAdapter is the position itself.
         */
        override fun getItemId(position: Int): Long {
            return super.getItemId(position)
        }
    }
}
