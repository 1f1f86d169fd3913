/*
 * Holds process-wide state: the running Application instance, set in onCreate, plus a first-launch
 * flag and a device id.
 */
package com.example.mhua360

import android.app.Application

class App: Application() {

    companion object {
        lateinit var app: App
        var isFirstLauncher: Boolean = true
        var androidId: String? = null
        fun getInstance() = app
    }

    override fun onCreate() {
        super.onCreate()
        app = this
    }

}
