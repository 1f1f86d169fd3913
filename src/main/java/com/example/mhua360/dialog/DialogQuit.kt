package com.example.mhua360.dialog

import android.app.Activity
import android.app.Dialog
import com.example.mhua360.R
import com.example.mhua360.databinding.DialogQuitBinding
import com.example.mhua360.vm.LoginVM

/**
 * Asks before signing out; LoginVM.appQuit logs out locally whatever the backend answers.
 */
class DialogQuit(activity: Activity) {
    val binding = DialogQuitBinding.inflate(activity.layoutInflater)
    val d = Dialog(activity, R.style.CustomDialog).apply { setContentView(binding.root) }

    init {
        binding.tvClose.setOnClickListener { d.dismiss() }
        binding.tvSave.setOnClickListener {
            LoginVM(activity).appQuit()
            d.dismiss()
        }
    }
}
