/*
 * Shows the main screen with a banner ad, a native ad and a preloaded interstitial, and wires
 * three buttons. onCreate creates and loads all three ads, then sets the click listeners. Two
 * buttons try the interstitial first and then open the walkthrough or a dialog of steps, and the
 * third opens a store page. createNativeAd keeps the latest loaded native ad in nativeAd, so a
 * newer load can release the older one, and onDestroy releases it, the loader and the banner. Back
 * must be pressed twice within two seconds to leave.
 */
package com.pelvero.fonts.huawei.emuifonts.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.crowdfire.cfalertdialog.CFAlertDialog
import com.crowdfire.cfalertdialog.views.CFPushButton
import com.pelvero.fonts.huawei.emuifonts.R

class MainActivity : AppCompatActivity() {

    /**
     * Set by the first back press and cleared by a task posted 2000 ms later; while it is true,
     * the next back press leaves the screen.
     */
    private var doubleBackToExitPressedOnce = false
    var adView: MaxAdView? = null

    private var nativeAdLoader: MaxNativeAdLoader? = null
    private var nativeAd: MaxAd? = null
    var applovinInterstitial: MaxInterstitialAd? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        adView = MaxAdView(resources.getString(R.string.maxBanner), this)
        val width = ViewGroup.LayoutParams.MATCH_PARENT
        val heightPx = resources.getDimensionPixelSize(R.dimen.banner_height)
        // The width fills the parent, and the height is the banner_height dimension converted to
        // pixels.
        adView!!.layoutParams = FrameLayout.LayoutParams(width, heightPx)
        adView!!.setBackgroundColor(resources.getColor(R.color.ad_background))

        val adContainerView: LinearLayout = findViewById(R.id.banner1)
        adContainerView.addView(adView)
        adView!!.loadAd()

        // Runs after setContentView because createNativeAd looks up its container with
        // findViewById.
        createNativeAd()

        // Loaded once here; the click handlers check isReady, so a tap before loading finishes
        // skips the ad instead of failing.
        applovinInterstitial = MaxInterstitialAd(resources.getString(R.string.maxIntres), this)
        applovinInterstitial!!.loadAd()

        val open = findViewById<CFPushButton>(R.id.open)
        val howto = findViewById<CFPushButton>(R.id.howto)
        val more = findViewById<CFPushButton>(R.id.more)



        open.setOnClickListener {

            // The walkthrough starts right after showAd returns, without waiting for the ad to
            // close, and it starts even when no ad was ready.
            if (applovinInterstitial!!.isReady) {
                applovinInterstitial!!.showAd()
            }

            val i = Intent(this, WalkThroughActivity::class.java)
            startActivity(i)
        }

        howto.setOnClickListener {
            if (applovinInterstitial!!.isReady) {
                applovinInterstitial!!.showAd()
            }
            // how to change
            CFAlertDialog.Builder(this)
                    .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                    .setTitle("Steps to change fonts")
                    .setMessage("1. You selected font saved in theme manager" +
                            "\n2. Click on Theme Manager below to apply font" +
                            "\n3. Go to Me tab in Theme Manager" +
                            "\n4. Click on My text styles" +
                            "\n5. Select your saved font" +
                            "\n6. Font page opened and just click on APPLY" +
                            "\n7. Enjoy your custom font on your phone ")
                    .addButton(
                            "         OK         ",
                            -1,
                            -1,
                            CFAlertDialog.CFAlertActionStyle.POSITIVE,
                            CFAlertDialog.CFAlertActionAlignment.END
                    ) { dialog, _ -> dialog.dismiss() }
                    .show()
        }


        more.setOnClickListener {
            // startActivity throws ActivityNotFoundException when no installed app handles the
            // VIEW intent; the catch turns that into a toast.
            try {
                val i = Intent()
                i.action = Intent.ACTION_VIEW
                // CATEGORY_BROWSABLE limits the match to activities that can be opened from a
                // link.
                i.addCategory(Intent.CATEGORY_BROWSABLE)
                i.data = Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")
                startActivity(i)
                // Reached only when startActivity did not throw.
                Toast.makeText(applicationContext, "Redirecting to Play Store", Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                Toast.makeText(applicationContext, "Error, No network available", Toast.LENGTH_SHORT).show()
            }
        }


    }

    /**
     * Creates the loader with the native unit id from resources, attaches a listener that places
     * each loaded ad view into native_ad_frame, and starts one load.
     */
    fun createNativeAd() {
        val nativeAdContainer = findViewById<FrameLayout>(R.id.native_ad_frame)
        nativeAdLoader = MaxNativeAdLoader(resources.getString(R.string.maxNative), this)
        nativeAdLoader!!.setNativeAdListener(object : MaxNativeAdListener() {
            override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd?) {
                // Clean up any pre-existing native ad to prevent memory leaks.
                if (nativeAd != null) {
                    // The previous ad must be released through the same loader before its
                    // reference is overwritten.
                    nativeAdLoader!!.destroy(nativeAd)
                }

                // Save ad for cleanup.
                nativeAd = ad

                // Add ad view to view.
                nativeAdContainer.visibility = View.VISIBLE
                // Clearing first keeps the container down to the newest ad view only.
                nativeAdContainer.removeAllViews()
                nativeAdContainer.addView(nativeAdView)
            }

            // On failure the container keeps whatever it already had, and no retry is made.
            override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {}
            override fun onNativeAdClicked(ad: MaxAd) {}
        })

        nativeAdLoader!!.loadAd()
    }

    /**
     * The native ad is released before its loader, and both are released with the banner before
     * super.onDestroy.
     */
    override fun onDestroy() {
        // The ads are released with the screen.
        if (nativeAd != null) {
            // The loader is non-null here because nativeAd is only assigned inside that loader's
            // own listener.
            nativeAdLoader!!.destroy(nativeAd)
        }
        nativeAdLoader?.destroy()
        adView?.destroy()
        super.onDestroy()
    }

    override fun onBackPressed() {

        // A second press inside the two-second window falls through to the default back handling,
        // which closes the screen.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed()
            return
        }

        doubleBackToExitPressedOnce = true
        Toast.makeText(
            this,
            "Please click BACK again to exit",
            Toast.LENGTH_SHORT
        ).show()

        // Posted on the main looper, so the reset runs on the same thread that reads the flag.
        Handler(Looper.getMainLooper()).postDelayed(
            { doubleBackToExitPressedOnce = false }, 2000
        )
    }

}
