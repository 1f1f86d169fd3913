package com.example.mhua360.dialog

import android.app.Activity
import android.app.Dialog
import com.example.mhua360.R
import com.example.mhua360.databinding.DialogLogoutBinding
import com.example.mhua360.vm.LoginVM

/**
 * Asks before deleting the account; LoginVM.appLogout logs out only when the backend agrees.
 */
class DialogLogout(activity: Activity) {
    val binding = DialogLogoutBinding.inflate(activity.layoutInflater)
    val d = Dialog(activity, R.style.CustomDialog).apply { setContentView(binding.root) }

    init {
        binding.tvClose.setOnClickListener { d.dismiss() }
        binding.tvSave.setOnClickListener {
            LoginVM(activity).appLogout()
            d.dismiss()
        }
    }
}
