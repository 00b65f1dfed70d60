// Stand-in for the AppLovin MAX SDK (an ad service, not served by the registry): no ad ever loads.
package com.applovin.mediation.ads

import android.app.Activity

class MaxInterstitialAd(adUnitId: String, activity: Activity) {
    /** Nothing loads, so it never becomes ready. */
    val isReady: Boolean = false

    fun loadAd() {}

    fun showAd() {}
}
