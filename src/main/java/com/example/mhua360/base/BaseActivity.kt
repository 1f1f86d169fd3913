package com.example.mhua360.base

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.BarUtils

open class BaseActivity : AppCompatActivity() {

    /**
     * Pads the view's top by the status bar's height, so its content starts below the bar.
     */
    fun setTopPadding(view: View) {
        view.setPadding(
            view.paddingLeft, view.paddingTop + BarUtils.getStatusBarHeight(),
            view.paddingRight, view.paddingBottom
        )
    }
}
