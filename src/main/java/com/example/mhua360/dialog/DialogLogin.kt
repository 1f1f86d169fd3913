package com.example.mhua360.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.example.mhua360.Constant
import com.example.mhua360.R
import com.example.mhua360.databinding.DialogLoginBinding
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat login: once the agreement box is ticked, asks WeChat for an auth code, which WeChat sends
 * to wxapi.WXEntryActivity.
 */
class DialogLogin(activity: Activity) {
    val binding = DialogLoginBinding.inflate(activity.layoutInflater)
    val d = Dialog(activity, R.style.CustomDialog).apply { setContentView(binding.root) }

    init {
        binding.ivClose.setOnClickListener { d.dismiss() }
        binding.llLogin.setOnClickListener {
            if (!binding.cbAgreement.isChecked) {
                binding.tvAgreeErr.visibility = View.VISIBLE
                return@setOnClickListener
            }
            val api = WXAPIFactory.createWXAPI(activity, Constant.WX_ID, true)
            if (!api.isWXAppInstalled) {
                ToastUtils.showShort("您还未安装微信客户端")
                return@setOnClickListener
            }
            api.registerApp(Constant.WX_ID)
            api.sendReq(SendAuth.Req().apply {
                scope = "snsapi_userinfo"
                state = "mhua360_login"
            })
            d.dismiss()
        }
    }
}
