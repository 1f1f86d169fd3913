package com.example.mhua360

import android.os.Looper
import android.widget.TextView
import backend.BackendStub
import com.bumptech.glide.Glide
import com.example.mhua360.network.Url
import com.example.mhua360.utils.PreferencesUtils
import java.time.Duration
import java.util.UUID
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Runs each test against the backend stand-in, as a new device with nobody logged in.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    companion object {
        val backend: BackendStub by lazy { BackendStub.start(0) }
    }

    val app: App get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun connect() {
        Url.BASE_URL = "http://localhost:${backend.port()}/"
        App.androidId = UUID.randomUUID().toString()
        LoginBlock.logout()
    }

    @After
    fun releaseGlide() {
        Glide.tearDown()
    }

    /** Stores the version check's reply, as the launch does before home opens. */
    fun storeVersion(versionCode: Int) {
        PreferencesUtils.putString(app, "version_info",
            """{"status":200,"data":{"versionCode":$versionCode,"versionName":"5.1.0","downloadUrl":"${Url.BASE_URL}files/mhua360.apk"}}""")
    }

    /** The text of the latest toast (utilcodex's ToastUtils shows it in its own view). */
    fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** Runs the main looper, a frame at a time, until the condition holds: replies arrive on other threads. */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(5)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
