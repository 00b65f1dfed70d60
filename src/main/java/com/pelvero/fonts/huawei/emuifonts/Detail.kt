/*
 * Shows a sample of one font, chosen by the extras the screen is started with, next to a banner, a
 * native ad and an interstitial. On request it copies the matching theme font file from the app's
 * assets to external storage. A single index from the extras selects both the font resource and
 * the asset name. A tap on the apply button waits four seconds on the main-thread handler. Then
 * copyAsset streams the asset through copyFile and, on success, opens a dialog that leads the user
 * to a theme manager app.
 */
package com.pelvero.fonts.huawei.emuifonts

import android.content.DialogInterface
import android.content.Intent
import android.content.res.AssetManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.crowdfire.cfalertdialog.views.CFPushButton

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class Detail : AppCompatActivity() {

    var applovinInterstitial: MaxInterstitialAd? = null
    private var nativeAd: MaxAd? = null
    private var nativeAdLoader: MaxNativeAdLoader? = null
    var adView: MaxAdView? = null
    /**
     * Runs the delayed copy; onDestroy clears its queue so that no copy runs after the screen
     * closes.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Recomputed from the API level by every copyAsset call.
     */
    private var dirPath: String? = null
    /**
     * Parallel to hwtDatabase: the same index must name the same font in both arrays, so
     * reordering one means reordering the other. With nine entries, valid indices are 0 to 8.
     */
    val fontDatabase = intArrayOf(
        R.font.abeezee,
        R.font.antaro,
        R.font.audiowide,
        R.font.autoradiographic,
        R.font.bluehighway,
        R.font.sharetechmore,
        R.font.slimjim,
        R.font.subpear,
        R.font.tecnico_regular,
    )

    /**
     * Asset names, which are also the file names written to the target folder.
     */
    val hwtDatabase = arrayOf(
        "abeezee.hwt",
        "Antaro.hwt",
        "audiowide.hwt",
        "autoradiographic.hwt",
        "blue highway.hwt",
        "sharetechmono.hwt",
        "SlimJim.hwt",
        "subpear.hwt",
        "tecnico_regular.hwt"
    )

    lateinit var textView: TextView
    lateinit var one: TextView
    lateinit var two: TextView
    lateinit var three: TextView
    lateinit var four: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail)

        val bundle = intent.extras
        // The screen needs extras, since bundle!! throws without them; "data" is only shown as the
        // title.
        val fontName = bundle!!.getString("data")

        // Bundle.getInt returns 0 when the key is absent, so a missing number shows the first
        // font; any other value must lie in 0..8 for the array reads below.
        val fontIndex = bundle.getInt("number")

        adView = MaxAdView(resources.getString(R.string.maxBanner), this)
        // Stretch to the width of the screen
        val width = ViewGroup.LayoutParams.MATCH_PARENT

        // Get the banner height.
        val heightPx = resources.getDimensionPixelSize(R.dimen.banner_height)
        adView!!.layoutParams = FrameLayout.LayoutParams(width, heightPx)

        // Set background color for banners
        adView!!.setBackgroundColor(resources.getColor(R.color.ad_background))
        val bannerLayout = findViewById<LinearLayout>(R.id.banner_container)
        bannerLayout.addView(adView)

        // Load the ad
        adView!!.loadAd()

        // The native ad loads on its own, and its listener fills the container once an ad arrives.
        createNativeAd()

        applovinInterstitial = MaxInterstitialAd(resources.getString(R.string.maxIntres), this)
        applovinInterstitial!!.loadAd()

        textView = findViewById(R.id.font_title)
        one = findViewById(R.id.one)
        two = findViewById(R.id.two)
        three = findViewById(R.id.three)
        four = findViewById(R.id.four)
        textView.text = fontName
        findViewById<CFPushButton>(R.id.open2).setOnClickListener {
            findViewById<CFPushButton>(R.id.open2).text = "Please wait..."
            // The copy runs on the main thread 4000 ms after the tap, unless the screen closes
            // first. The label is restored once copyAsset returns, which also happens after a
            // failure because copyAsset catches IOException.
            handler.postDelayed({
                // Uses the same fontIndex as the samples below, so the copied file matches the
                // font on screen.
                copyAsset(hwtDatabase[fontIndex])
                findViewById<CFPushButton>(R.id.open2).text = "Apply Font"
            }, 4000)

        }

        // All four sample texts get the font at fontIndex.
        one.typeface = ResourcesCompat.getFont(this, fontDatabase[fontIndex])
        two.typeface = ResourcesCompat.getFont(this, fontDatabase[fontIndex])
        three.typeface = ResourcesCompat.getFont(this, fontDatabase[fontIndex])
        four.typeface = ResourcesCompat.getFont(this, fontDatabase[fontIndex])
    }

    fun createNativeAd(){

        val nativeAdContainer = findViewById<FrameLayout>(R.id.native_ad_frame)
        nativeAdLoader = MaxNativeAdLoader(resources.getString(R.string.maxNative), this)
        nativeAdLoader!!.setNativeAdListener(object : MaxNativeAdListener() {
            // Only the newest ad is kept: the previous one is destroyed before the reference is
            // replaced, and removeAllViews leaves just this ad view in the container.
            override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd?) {
                // Clean up any pre-existing native ad.
                if (nativeAd != null) {
                    nativeAdLoader!!.destroy(nativeAd)
                }

                // Save ad for cleanup.
                nativeAd = ad

                // Add ad view to view.
                nativeAdContainer.visibility = View.VISIBLE
                nativeAdContainer.removeAllViews()
                nativeAdContainer.addView(nativeAdView)
            }

            // A failed load leaves the container as it was and does not retry.
            override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
            }

            override fun onNativeAdClicked(ad: MaxAd) {
                // Optional click callback
            }
        })

        nativeAdLoader!!.loadAd()
    }

    override fun onDestroy() {
        // A copy still waiting would show its dialog on a closed screen.
        handler.removeCallbacksAndMessages(null)
        // The ads are released with the screen.
        if (nativeAd != null) {
            // The held ad is destroyed through its loader before the loader itself.
            nativeAdLoader!!.destroy(nativeAd)
        }
        nativeAdLoader?.destroy()
        adView?.destroy()
        super.onDestroy()
    }

    fun copyAsset(filename: String) {
        // API 26 (O) and above use one themes folder and older versions the other, both under the
        // external storage root.
        dirPath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            Environment.getExternalStorageDirectory().absolutePath + "/Huawei/Themes"
        }else{
            Environment.getExternalStorageDirectory().absolutePath + "/HwThemes"
        }
        val file = File(dirPath)

        // If the folder cannot be created, opening the output stream fails and the IOException
        // branch reports it.
        if (!file.exists()){
            file.mkdir()
        }
        val assetManager: AssetManager = assets
        var assetInputStream: InputStream? = null
        var assetOutputStream: OutputStream? = null
        try {
            assetInputStream = assetManager.open(filename)
            // FileOutputStream truncates an existing file, so applying the same font twice
            // overwrites the earlier copy.
            assetOutputStream = FileOutputStream(File(dirPath, filename))
            copyFile(assetInputStream, assetOutputStream)
            // Reached only after a complete copy, so a failure shows the toast and never the
            // dialog.
            showThemeManagerDialog()

        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(this, "Failed, Please try again...", Toast.LENGTH_SHORT).show()
        } finally {
            if (assetInputStream != null) {
                try {
                    assetInputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            if (assetOutputStream != null) {
                try {
                    assetOutputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }
    @Throws(IOException::class)
    fun copyFile(input: InputStream, output: OutputStream) {
        // Reads at most 1024 bytes at a time and writes only the count read. For example, a
        // 2500-byte asset can go out as 1024, 1024 and 452 bytes, with no stale bytes from the
        // previous chunk. The loop ends at -1 (end of stream); neither stream is flushed or closed
        // here, which is left to the caller.
        val buffer = ByteArray(1024)
        var read: Int
        while (input.read(buffer).also { read = it } != -1) {
            output.write(buffer, 0, read)
        }
    }
    private fun showThemeManagerDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("ACTION REQUIRED")
        builder.setMessage(
            "1. You selected font saved in theme manager\n" +
                    "2. Click on Theme Manager below to apply font\n" +
                    "3. Go to Me tab in Theme Manager\n" +
                    "4. Click on My text styles\n" +
                    "5. Select your saved font\n" +
                    "6. Font page opened and just click on APPLY\n" +
                    "7. Enjoy your custom font on your phone "
        )
        // Back presses and outside taps cannot dismiss it, so one of the three buttons must be
        // pressed.
        builder.setCancelable(false)
        builder.setPositiveButton(
            "Theme Manager"
        ) { _: DialogInterface?, _: Int ->
            val launchIntent = packageManager.getLaunchIntentForPackage("com.huawei.android.thememanager")
            launchIntent!!.addCategory(Intent.CATEGORY_LAUNCHER)
            startActivity(launchIntent)
            Toast.makeText(
                this@Detail,
                "Opening Theme Manager",
                Toast.LENGTH_SHORT
            ).show()

        }
        builder.setNegativeButton(
            "More Cool Apps"
        ) { _, _ ->
            try {
                val openURL = Intent()
                openURL.action = Intent.ACTION_VIEW
                openURL.addCategory(Intent.CATEGORY_BROWSABLE)
                openURL.data =
                    Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")
                startActivity(openURL)
                Toast.makeText(
                    applicationContext, "Redirecting to Play Store",
                    Toast.LENGTH_SHORT
                ).show()
            } catch (ex: Exception) {
                ex.printStackTrace()
                Toast.makeText(
                    applicationContext,
                    "No Network Available",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        // The empty handler only lets the button's automatic dismissal close the dialog.
        builder.setNeutralButton(
            "Cancel"
        ) { _: DialogInterface, _: Int -> }
        val dialog = builder.create()
        dialog.show()
        // The message view exists only once show() has run, so the text size is set afterwards.
        val messageText = dialog.findViewById<TextView>(android.R.id.message)
        messageText!!.textSize = 12f
    }
}
