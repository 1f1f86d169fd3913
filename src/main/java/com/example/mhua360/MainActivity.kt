/*
 * Entry screen that asks for policy consent before anything else runs, then checks the server's
 * app version before opening the home screen. On first run a policy dialog shows: declining
 * finishes the activity, and agreeing stores the consent flag and continues. next() stores the
 * device's Android ID in App, attaches the LoginVM observer and then requests the version check.
 * The version result either shows an update dialog or starts HomeActivity.
 */
package com.example.mhua360

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.blankj.utilcode.util.ToastUtils
import com.example.mhua360.activity.HomeActivity
import com.example.mhua360.dialog.DialogAppUpdate
import com.example.mhua360.dialog.DialogUserPolicy
import com.example.mhua360.utils.PreferencesUtils
import com.example.mhua360.vm.LoginVM

class MainActivity : AppCompatActivity() {

    lateinit var vm: LoginVM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_main)
        // Pads the root view by the system bar insets so edge-to-edge content is not hidden under
        // the status and navigation bars. Returning the insets passes them on to child views.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(
                left = systemBars.left,
                top = systemBars.top,
                right = systemBars.right,
                bottom = systemBars.bottom
            )
            insets
        }
        // Only a stored agreement flag of true skips the dialog. Otherwise the version check waits
        // until the user picks an option.
        if (PreferencesUtils.getBoolean(App.getInstance(), Constant.SP_USER_AGREE)) {
            next()
        } else {
            val dialog = DialogUserPolicy(this)
            dialog.d.show()
            dialog.binding.userDisagree.setOnClickListener {
                dialog.d.dismiss()
                finish()
            }
            dialog.binding.userAgree.setOnClickListener {
                // The flag is stored before continuing so later launches skip the dialog.
                PreferencesUtils.putBoolean(App.getInstance(), Constant.SP_USER_AGREE, true)
                dialog.d.dismiss()
                next()
            }
        }
    }

    private fun initVM() {
        vm = LoginVM(this)
        vm.appVersionResult.observe(this) {
            if (it.status == 200) {
                // Above the app's own version code the update dialog shows and this screen stays
                // open; otherwise home opens and this activity finishes so Back does not return here.
                if (it.data.versionCode > BuildConfig.VERSION_CODE) {
                    // 弹出提示更新的对话框，根据data中的信息进行更新操作
                    DialogAppUpdate(this@MainActivity, it.data).d.show()
                } else {
                    // 进入主页面
                    startActivity(Intent(this@MainActivity, HomeActivity::class.java))
                    finish()
                }
            } else {
                // Any status other than 200 only shows the server message and leaves this screen
                // open, with no further step.
                ToastUtils.showShort(it.message)
            }
        }
    }

    /**
     * Runs only once consent is known, either from preferences or from the agree button.
     */
    private fun next() {
        // 获取androidId
        App.androidId =
            Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        // The observer is attached here, before the version request goes out.
        initVM()
        vm.checkVersion()
    }
}
