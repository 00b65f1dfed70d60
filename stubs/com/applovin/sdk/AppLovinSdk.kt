// Stand-in for the AppLovin MAX SDK (an ad service, not served by the registry): no ad network here.
package com.applovin.sdk

import android.content.Context

class AppLovinSdk private constructor() {
    var mediationProvider: String? = null

    companion object {
        private var instance: AppLovinSdk? = null

        fun getInstance(context: Context): AppLovinSdk =
            instance ?: AppLovinSdk().also { instance = it }

        /** Nothing to set up without an ad network: the listener is called back at once. */
        fun initializeSdk(context: Context, listener: () -> Unit) = listener()
    }
}
