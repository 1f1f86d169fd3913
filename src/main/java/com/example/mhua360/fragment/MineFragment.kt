/*
 * Shows the user's account screen: login state, teenager-mode status, the recommend switch and the
 * app version, and sends taps to the login, quit, logout, teenager and update dialogs or to web
 * pages. onCreateView inflates the binding, registers with EventBus, creates the view model and
 * wires the listeners. onResume then fills the views from the login info and preferences.
 * refreshUserInfo is the one shared refresh path, called from onResume, when the teenager dialog
 * is dismissed, and on every login status event. updateInfo is written in onResume and read by the
 * update row's click handler.
 */
package com.example.mhua360.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.ToastUtils
import com.example.mhua360.App
import com.example.mhua360.BuildConfig
import com.example.mhua360.Constant
import com.example.mhua360.LoginBlock
import com.example.mhua360.activity.WebActivity
import com.example.mhua360.base.BaseFragment
import com.example.mhua360.bean.AppVersionBean
import com.example.mhua360.bean.WrapperBean
import com.example.mhua360.databinding.FragmentMineBinding
import com.example.mhua360.dialog.DialogAppUpdate
import com.example.mhua360.dialog.DialogLogin
import com.example.mhua360.dialog.DialogLogout
import com.example.mhua360.dialog.DialogQuit
import com.example.mhua360.dialog.DialogTeenager
import com.example.mhua360.event.LoginStatusEvent
import com.example.mhua360.network.Url
import com.example.mhua360.utils.GlideUtils
import com.example.mhua360.utils.PreferencesUtils
import com.example.mhua360.vm.LoginVM
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineFragment : BaseFragment() {

    lateinit var binding: FragmentMineBinding
    lateinit var vm: LoginVM
    /**
     * Stays null until the first onResume parses the cached version info; while it is null,
     * tapping the update row does nothing.
     */
    var updateInfo: AppVersionBean? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentMineBinding.inflate(layoutInflater)
        // Unregistered in onDestroy, so login events are received for the fragment's whole
        // lifetime, not just while the view exists; a recreated view does not register it again.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        initVM()
        initListener()
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the guarded register in onCreateView, so the subscription ends with the
        // fragment itself rather than with its view.
        EventBus.getDefault().unregister(this)
    }

    private fun initVM() {
        vm = LoginVM(requireContext())
    }

    private fun initListener() {
        binding.ivAvatar.setOnClickListener {
            // The avatar and nickname open the login dialog only when logged out; taps while
            // logged in are ignored.
            if (LoginBlock.isLogin()) return@setOnClickListener
            DialogLogin(requireActivity()).d.show()
        }
        binding.tvNick.setOnClickListener {
            if (LoginBlock.isLogin()) return@setOnClickListener
            DialogLogin(requireActivity()).d.show()
        }
        binding.llQuit.setOnClickListener {
            // refreshUserInfo already hides these rows when logged out; the check here stops the
            // dialogs from opening if a click still reaches them.
            if (LoginBlock.isLogin()) DialogQuit(requireActivity()).d.show()
        }
        binding.llLogout.setOnClickListener {
            if (LoginBlock.isLogin()) DialogLogout(requireActivity()).d.show()
        }
        binding.llUserAgree.setOnClickListener {
            startActivity(
                Intent(
                    requireContext(), WebActivity::class.java
                ).putExtra("web_url", Url.USER_AGREE).putExtra("web_title", "用户协议")
            )
        }
        binding.llPrivateAgree.setOnClickListener {
            startActivity(
                Intent(
                    requireContext(), WebActivity::class.java
                ).putExtra("web_url", Url.PRIVATE_AGREE).putExtra("web_title", "隐私协议")
            )
        }
        binding.llTeenager.setOnClickListener {
            // Refreshing on dismiss lets the teenager status labels show whatever the dialog
            // changed.
            DialogTeenager(requireActivity()).d.apply { setOnDismissListener { refreshUserInfo() } }.show()
        }
        binding.llUpdate.setOnClickListener {
            updateInfo?.let {
                // Compares the cached versionCode with this build's; for example, cached 12
                // against build 11 opens the update dialog, while 11 or lower shows a toast.
                if (it.versionCode > BuildConfig.VERSION_CODE) {
                    DialogAppUpdate(requireActivity(), updateInfo!!).d.show()
                } else {
                    ToastUtils.showShort("已是最新版本")
                }
            }
        }
        // The value is stored first, then setRecommend syncs the label. When setRecommend flips
        // the switch to match a different stored value, this listener fires, stores that same
        // value again, and the second setRecommend finds the switch already matching, so the calls
        // do not loop.
        binding.switchRecommend.setOnCheckedChangeListener { _, isChecked ->
            PreferencesUtils.putBoolean(App.getInstance(), Constant.SP_SWITCH_RECOMMEND, isChecked)
            setRecommend()
        }
    }

    override fun onResume() {
        super.onResume()
        refreshUserInfo()
        // The version info is re-read from preferences on every resume, so the update labels and
        // updateInfo follow whatever was last cached under SP_VERSION_INFO.
        val json = PreferencesUtils.getString(requireContext(), Constant.SP_VERSION_INFO)
        val bean: WrapperBean<AppVersionBean> =
            Gson().fromJson(json, object : TypeToken<WrapperBean<AppVersionBean>>() {}.type)
        updateInfo = bean.data
        if (bean.data.versionCode > BuildConfig.VERSION_CODE) { //大于当前版本才更新
            binding.tvUpdate.text = "立即更新"
            // The cached version name gets a "v" prefix; for example, versionName 2.1 is shown as
            // v2.1.
            binding.tvUpdateTip.text = "v" + bean.data.versionName
        } else {
            binding.tvUpdate.text = "V${BuildConfig.VERSION_NAME}"
            binding.tvUpdateTip.text = "已是最新版本"
        }
    }

    /**
     * Sets the login-dependent views, the teenager labels and then the recommend state, all from
     * current stored values, so it can be called repeatedly without side effects beyond the views.
     */
    private fun refreshUserInfo() {
        if (LoginBlock.isLogin()) {
            binding.tvNick.text = "${LoginBlock.getLoginInfo().nickName}"
            GlideUtils.loadReduceAvatar(
                LoginBlock.getLoginInfo().portraitFileUrl, binding.ivAvatar
            )
            // Hiding the default avatar lets the image loaded from portraitFileUrl show through.
            binding.ivDefaultAvatar.visibility = View.GONE
            binding.llQuit.visibility = View.VISIBLE
            binding.llLogout.visibility = View.VISIBLE
        } else {
            binding.tvNick.text = "请先登录"
            binding.ivDefaultAvatar.visibility = View.VISIBLE
            binding.llQuit.visibility = View.GONE
            binding.llLogout.visibility = View.GONE
        }
        if (PreferencesUtils.getBoolean(App.getInstance(), Constant.SP_TEENAGER_MODEL)) {
            binding.tvTeenagerStatus.text = "已开启"
            binding.tvTeenagerTip.text = "关闭"
        } else {
            binding.tvTeenagerStatus.text = "未开启"
            binding.tvTeenagerTip.text = "开启"
        }
        setRecommend()
    }

    private fun setRecommend() {
        // An unset recommend switch counts as on.
        if (PreferencesUtils.getBoolean(App.getInstance(), Constant.SP_SWITCH_RECOMMEND, true)) {
            binding.tvRecommend.text = "开启"
            binding.switchRecommend.isChecked = true
        } else {
            binding.tvRecommend.text = "关闭"
            binding.switchRecommend.isChecked = false
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginStatusEvent) {
        refreshUserInfo()
    }

}
