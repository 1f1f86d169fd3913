package com.example.mhua360.dialog

import android.app.Activity
import android.app.Dialog
import com.example.mhua360.R
import com.example.mhua360.databinding.DialogUserPolicyAndPrivacyLayoutBinding

/**
 * The user policy; the caller sets what agree and disagree do. It can't be dismissed otherwise.
 */
class DialogUserPolicy(activity: Activity) {
    val binding = DialogUserPolicyAndPrivacyLayoutBinding.inflate(activity.layoutInflater)
    val d = Dialog(activity, R.style.CustomDialog).apply {
        setContentView(binding.root)
        setCancelable(false)
    }
}
