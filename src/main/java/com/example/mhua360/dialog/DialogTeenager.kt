package com.example.mhua360.dialog

import android.app.Activity
import android.app.Dialog
import com.blankj.utilcode.util.ToastUtils
import com.example.mhua360.Constant
import com.example.mhua360.R
import com.example.mhua360.databinding.DialogTeenagerBinding
import com.example.mhua360.utils.PreferencesUtils

/**
 * Turns teenager mode on with a new password, or off with the password it was turned on with.
 */
class DialogTeenager(activity: Activity) {
    val binding = DialogTeenagerBinding.inflate(activity.layoutInflater)
    val d = Dialog(activity, R.style.CustomDialog).apply { setContentView(binding.root) }

    init {
        val on = PreferencesUtils.getBoolean(activity, Constant.SP_TEENAGER_MODEL)
        binding.tvTitle.text = if (on) "关闭青少年模式" else "开启青少年模式"
        binding.tvClose.setOnClickListener { d.dismiss() }
        binding.tvSave.setOnClickListener {
            val password = binding.etContent.text.toString().trim()
            when {
                password.isEmpty() -> ToastUtils.showShort("请输入密码")
                !on -> {
                    PreferencesUtils.putString(activity, Constant.SP_TEENAGER_MODEL_PW, password)
                    PreferencesUtils.putBoolean(activity, Constant.SP_TEENAGER_MODEL, true)
                    d.dismiss()
                }
                password == PreferencesUtils.getString(activity, Constant.SP_TEENAGER_MODEL_PW) -> {
                    PreferencesUtils.putBoolean(activity, Constant.SP_TEENAGER_MODEL, false)
                    d.dismiss()
                }
                else -> ToastUtils.showShort("密码错误")
            }
        }
    }
}
