// Stand-in for the AppLovin MAX SDK (an ad service, not served by the registry): loading always fails.
package com.applovin.mediation.nativeAds

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError

class MaxNativeAdLoader(private val adUnitId: String, context: Context) {
    private var listener: MaxNativeAdListener? = null

    fun setNativeAdListener(listener: MaxNativeAdListener) {
        this.listener = listener
    }

    /** There is no ad network, so the listener is told that loading failed. */
    fun loadAd() {
        listener?.onNativeAdLoadFailed(adUnitId, MaxError("No ad network"))
    }

    fun destroy(ad: MaxAd?) {}

    fun destroy() {}
}
