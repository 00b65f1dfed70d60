/*
 * Installs multidex support while the base context attaches, then at startup sets the ad SDK's
 * mediation provider to MAX and initializes it with an empty callback.
 */
package com.pelvero.fonts.huawei.emuifonts

import android.app.Dialog
import android.content.Context

import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication

import com.applovin.sdk.AppLovinSdk

class WooBoxApp : MultiDexApplication() {
    override fun onCreate() {
        super.onCreate()
        // Reading appInstance before this assignment throws, because it is lateinit.
        appInstance = this

        AppLovinSdk.getInstance(this).mediationProvider = "max"
        AppLovinSdk.initializeSdk(this) {

        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    companion object {
        lateinit var appInstance: WooBoxApp
        var appTheme = 0
        var noInternetDialog: Dialog? = null
    }
}
