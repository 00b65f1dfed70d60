// Stand-in for the AppLovin MAX SDK (an ad service, not served by the registry): an empty banner.
package com.applovin.mediation.ads

import android.content.Context
import android.view.View

class MaxAdView(adUnitId: String, context: Context) : View(context) {
    /** No ad network here: the banner stays empty. */
    fun loadAd() {}

    fun destroy() {}
}
