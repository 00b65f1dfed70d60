// Stand-in for the AppLovin MAX SDK (an ad service, not served by the registry).
package com.applovin.mediation.nativeAds

import android.content.Context
import android.view.View

class MaxNativeAdView(context: Context) : View(context)
