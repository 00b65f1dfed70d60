/*
 * Shows a swipeable ViewPager carousel whose page index selects one of the font names in
 * nameDatabase, with an AppLovin banner and interstitial, a popup menu, and a button that opens
 * Detail. onCreate sets up the ads and calls init, which styles the pager and keeps
 * selectedPosition and the title TextView in step on each page change. The button then uses
 * selectedPosition both to load the matching album drawable into originalBitmap through Glide and
 * to send the shown name and index to Detail. Storage write permission is requested in onCreate,
 * and onRequestPermissionsResult asks again while it stays denied but can still be asked. Helper
 * methods copy an asset into a Huawei theme folder and then point the user to the theme manager,
 * or write originalBitmap as a JPEG into Pictures and register it with the media scanner.
 */
package com.pelvero.fonts.huawei.emuifonts.activity

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.webkit.MimeTypeMap
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.crowdfire.cfalertdialog.CFAlertDialog
import com.crowdfire.cfalertdialog.views.CFPushButton
import com.pelvero.fonts.huawei.emuifonts.AppBaseActivity
import com.pelvero.fonts.huawei.emuifonts.Detail
import com.pelvero.fonts.huawei.emuifonts.R
import com.pelvero.fonts.huawei.emuifonts.adapter.WalkAdapter
import com.pelvero.fonts.huawei.emuifonts.utils.CarouselEffectTransformer
import com.pelvero.fonts.huawei.emuifonts.utils.extensions.onPageScrollStateChanged
import com.pelvero.fonts.huawei.emuifonts.utils.extensions.onPageSelected

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class WalkThroughActivity : AppBaseActivity() {
    var data: List<HashMap<String, Any>> = ArrayList()
    var map: HashMap<String, Any?> = HashMap()
    /**
     * Index of the current carousel page. It starts at 0 to match the first page, because
     * ViewPager does not call onPageSelected for the initial item. It indexes getAlbumItems and is
     * sent to Detail as "number".
     */
    var selectedPosition:Int? = 0
    var carPagerAdapter: WalkAdapter? = null
    /**
     * Filled asynchronously by the Glide target in the button handler, so it stays null until the
     * first load finishes and afterwards holds the most recently loaded image; saveToDevice reads
     * it.
     */
    var originalBitmap: Bitmap? = null
    /**
     * Holds the page count reported by the adapter attached in onCreate.
     */
    private var mCount: Int? =null
    /**
     * Compared against requestCode in onActivityResult to choose the "RESULT OK" toast.
     */
    private val SECOND_ACTIVITY_REQUEST_CODE = 100
    /**
     * Reassigned on every copyAsset call, depending on the API level.
     */
    private var dirPath: String? = null
    private var photoUri: Uri? = null
    var newnumber2:Int = 0
    // Applovin
    var adView: MaxAdView? = null

    // Applovin
    var applovinInterstitial: MaxInterstitialAd? = null
    private var clicks = 0

    /**
     * Nine names, indexed by page position in onPageSelected to set the title TextView.
     */
    val nameDatabase =arrayOf(
        "ABeeZee",
        "Antaro",
        "Audiowide",
        "Autoradiographic",
        "BlueHighway",
        "Sharetech mono",
        "Slim Jim",
        "Subpear",
        "Tecnico"
    )

    /**
     * A new list of 15 drawables is built on each call and indexed by selectedPosition.
     */
    private fun getAlbumItems(): ArrayList<Int> {
        val albumItems = ArrayList<Int>()
        albumItems.add(R.drawable.album1)
        albumItems.add(R.drawable.album2)
        albumItems.add(R.drawable.album3)
        albumItems.add(R.drawable.album4)
        albumItems.add(R.drawable.album5)
        albumItems.add(R.drawable.album6)
        albumItems.add(R.drawable.album7)
        albumItems.add(R.drawable.album8)
        albumItems.add(R.drawable.album9)
        albumItems.add(R.drawable.album10)
        albumItems.add(R.drawable.album11)
        albumItems.add(R.drawable.album12)
        albumItems.add(R.drawable.album13)
        albumItems.add(R.drawable.album14)
        albumItems.add(R.drawable.album15)
        return albumItems
    }

    @SuppressLint("WrongThread")
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_walk_through)

        //Banner Top
        adView = MaxAdView(resources.getString(R.string.maxBanner), this)

        // Banner height.
        val heightPx = resources.getDimensionPixelSize(R.dimen.banner_height)
        // The banner fills the container's width, and its height comes from the banner_height
        // dimension, already converted to pixels.
        adView!!.layoutParams =
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                heightPx
            )
        adView!!.setBackgroundColor(
            resources.getColor(R.color.ad_background)
        )
        findViewById<LinearLayout>(R.id.banner1).addView(adView)
        // Load the ad.
        adView!!.loadAd()

        //interstitial
        applovinInterstitial = MaxInterstitialAd(
            resources.getString(R.string.maxIntres),
            this
        )
        // Loaded here so that isReady can already be true when a click handler checks it. Until
        // loading finishes, the handlers skip the ad and continue.
        applovinInterstitial!!.loadAd()
        init()
        val adapter = WalkAdapter()
        findViewById<ViewPager>(R.id.ViewPager).adapter = adapter
        // Count of the adapter attached to the pager, stored for later use.
        mCount = adapter.count
        carPagerAdapter = WalkAdapter()
        findViewById<CFPushButton>(R.id.btnStatShopping).setOnClickListener(View.OnClickListener {
            // The ad is shown only when one has loaded. The Glide load and the Detail launch below
            // run in either case.
            if(applovinInterstitial!!.isReady){
                applovinInterstitial!!.showAd()
            }
            clicks ++

            Glide
                .with(this@WalkThroughActivity)
                .asBitmap()
                .load(getAlbumItems()[selectedPosition!!])
                .into(object : CustomTarget<Bitmap>() {
                    // Glide decodes off the main thread and delivers the bitmap here later, after
                    // startActivity below has already run, so the intent never waits for the
                    // image.
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        originalBitmap = resource
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {

                    }
                })

            val intent = Intent(this, Detail::class.java)
            // The text matches nameDatabase[selectedPosition], because onPageSelected keeps the
            // two in step.
            intent.putExtra("data", findViewById<TextView>(R.id.textView5).text)
            // Detail receives both the visible name as a CharSequence and the numeric index of the
            // page.
            intent.putExtra("number",selectedPosition!!)
            startActivity(intent)
        })
        ///////////////////// Permission /////////////////////

        val permission = "android.permission.WRITE_EXTERNAL_STORAGE"
        // Returns PERMISSION_GRANTED or PERMISSION_DENIED. A request is made only when the
        // permission is not granted.
        val grant = ContextCompat.checkSelfPermission(this, permission)
        if (grant != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                )
            ) {
                // Both branches send the same request, and the answer arrives in
                // onRequestPermissionsResult under MY_PERMISSION_REQUEST_STORAGE.
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"),
                    MY_PERMISSION_REQUEST_STORAGE
                )
            } else {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"),
                    MY_PERMISSION_REQUEST_STORAGE
                )
            }
        }
        val menuButton = findViewById<ImageView>(R.id.image_menu)

        menuButton.setOnClickListener {
            if(applovinInterstitial!!.isReady){
                applovinInterstitial!!.showAd()
            }
            // A new popup anchored to the menu image is built and inflated from menu3 on every
            // click.
            val popupMenu = PopupMenu(this, findViewById<ImageView>(R.id.image_menu))
            popupMenu.menuInflater.inflate(R.menu.menu3, popupMenu.menu)
            popupMenu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                override fun onMenuItemClick(item: MenuItem): Boolean {
                    // Every branch returns true, which marks the click as handled, so the menu
                    // does not pass the item on.
                    return when (item.itemId) {
                        // The message joins the app name and "1.3" directly, with no separator.
                        R.id.about -> {
                            CFAlertDialog.Builder(this@WalkThroughActivity)
                                .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                                .setTitle("App Info")
                                .setMessage(resources.getString(R.string.app_name)+"1.3")
                                .addButton(
                                    "         OK         ",-1,-1,
                                    CFAlertDialog.CFAlertActionStyle.POSITIVE,
                                    CFAlertDialog.CFAlertActionAlignment.END
                                ) { dialog, which -> dialog.dismiss() }
                                .show()
                            true
                        }

                        R.id.howto -> {
                            CFAlertDialog.Builder(this@WalkThroughActivity)
                                .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                                .setTitle("Steps to change chat wallpaper")
                                .setMessage("1. Open whatsapp messenger \n" +
                                        "2. Click on three dots (More options) \n" +
                                        "3. Setting > Chats > Wallpapers > Change > My Photos > Select you wallpaper and press Set Wallpaper ")
                                .addButton(
                                    "         OK         ",-1,-1,
                                    CFAlertDialog.CFAlertActionStyle.POSITIVE,
                                    CFAlertDialog.CFAlertActionAlignment.END
                                ) { dialog, which -> dialog.dismiss() }
                                .show()
                            true
                        }
                        R.id.rateus -> {
                            val appPackageName = packageName
                            // The market: scheme opens the store app. If no activity handles it,
                            // ActivityNotFoundException is thrown, and the same details page is
                            // opened as a web URL instead.
                            try {
                                startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=$appPackageName")
                                    )
                                )
                            } catch (anfe: ActivityNotFoundException) {
                                startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                                    )
                                )
                            }
                            true
                        }
                        else -> {
                            // Any item without its own case shows its title in a toast.
                            Toast.makeText(
                                this@WalkThroughActivity,
                                "You Clicked : " + item.title,
                                Toast.LENGTH_SHORT
                            ).show()
                            true}
                    }
                }
            })
            popupMenu.show()
        }
    }
    override fun onDestroy() {
        // The banner is released with the screen.
        adView?.destroy()
        super.onDestroy()
    }

    /**
     * Asks the media scanner to index the file so it appears in MediaStore. A null MIME type makes
     * the scanner infer the type from the extension, and the completion callback only logs.
     */
    private fun scanFile(path: String) {
        MediaScannerConnection.scanFile(this, arrayOf(path), null
        ) { path, uri ->
            Log.i("TAG", "Finished scanning $path")
        }
    }
    /**
     * Writes originalBitmap as a JPEG into a folder named after the app under the public Pictures
     * directory, then scans the file.
     */
    private fun saveToDevice() {
        // The name comes from originalBitmap.toString(). When originalBitmap is null, Kotlin's
        // Any?.toString() returns "null", so the file is null.jpg.
        val filename = originalBitmap.toString() + ".jpg"
        val dest = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            getString(R.string.app_name)
        )
        // mkdir creates only this last level, and its result is not checked; if it fails, the
        // FileOutputStream below throws and lands in the catch.
        if (!dest.exists()) {
            dest.mkdir()
        }
        var out: OutputStream
        try {
            val file = File(dest, filename)
            out = FileOutputStream(file)
            // The quality of 100 keeps the most detail JPEG allows. With a null bitmap the safe
            // call skips compress, and the file is still created empty and then scanned.
            originalBitmap?.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
            out.close()
            val path = file.absolutePath
            scanFile(path)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * The branch depends on requestCode alone, and resultCode is never read. A chooser started by
     * showSetAsChooser with code 1 matches neither branch, so it shows no toast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SECOND_ACTIVITY_REQUEST_CODE) {
            Toast.makeText(
                this,
                "RESULT OK ",
                Toast.LENGTH_SHORT
            ).show()

        } else if (requestCode == 0) {
            Toast.makeText(
                this,
                "RESULT CANCELED ",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * insertImage writes the bitmap into MediaStore under the title "Title" and returns its
     * content URI as a string, which is parsed into a Uri.
     */
    private fun getImageUri(inContext: Context, inImage: Bitmap): Uri {
        val bytes = ByteArrayOutputStream()
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        val path = MediaStore.Images.Media.insertImage(inContext.contentResolver, inImage, "Title", null)
        return Uri.parse(path)
    }

    /**
     * Opens a system chooser titled "SET AS" for apps that can take the image, for example to use
     * it as a wallpaper or contact photo.
     */
    private fun showSetAsChooser(path: Uri) {
        try {
            val intent = Intent(Intent.ACTION_ATTACH_DATA)
            intent.type = "image/*"
            val mime = MimeTypeMap.getSingleton()
            // setDataAndType replaces the type set two lines above, and the "jpg" extension maps
            // to image/jpeg.
            intent.setDataAndType(path, mime.getMimeTypeFromExtension("jpg"))
            intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
            startActivityForResult(Intent.createChooser(intent, "SET AS"), 1)
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    /**
     * Copies the named asset from the APK into the theme folder, then shows the instructions
     * dialog. An IOException anywhere in the copy shows a failure toast instead.
     */
    fun copyAsset(filename: String) {
        // API 26 and above use /Huawei/Themes; older versions use /HwThemes, both under the
        // external storage root.
        dirPath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Environment.getExternalStorageDirectory().absolutePath+"/Huawei/Themes"
        } else {
            Environment.getExternalStorageDirectory().absolutePath+"/HwThemes"
        }
        val dirFile = File(dirPath)
        // Only the last directory level is created, and the mkdir result is ignored.
        if (!dirFile.exists()) {
            // Create a directory
            dirFile.mkdir()
        }
        val assetManager = assets
        var input: InputStream? = null
        var out: OutputStream? = null
        try {
            input = assetManager.open(filename)
            val outFile = File(dirPath, filename)
            out = FileOutputStream(outFile)
            copyFile(input, out)
            // Reached only after copyFile has written the whole asset, so the dialog never appears
            // after a partial copy.
            showThemeManagerDialog()

        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(
                this,
                "Failed, Please try again...",
                Toast.LENGTH_SHORT
            ).show()
        } finally {
            // Each stream is closed in its own try, so a failure closing input still lets out be
            // closed. Either stream may be null if open failed.
            if (input != null) {
                try {
                    input.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            if (out != null) {
                try {
                    out.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Streams bytes from input to out until end of stream. It neither flushes nor closes either
     * stream, because the caller owns both.
     */
    @Throws(IOException::class)
    fun copyFile(input: InputStream, out: OutputStream) {
        val buffer = ByteArray(1024)
        var read: Int
        // read returns -1 only at end of stream and may return fewer than 1024 bytes, so only the
        // bytes read are written. For example, a 2500-byte asset read in full chunks writes 1024,
        // 1024 and then 452 bytes.
        while (input.read(buffer).also { read = it } != -1) {
            out.write(buffer, 0, read)
        }
    }

    /**
     * Tells the user how to apply the copied font and offers buttons to open the theme manager or
     * the developer's store page.
     */
    private fun showThemeManagerDialog(){
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setTitle("ACTION REQUIRED")
        alertDialog.setMessage(
                "1. You selected font saved in theme manager\n" +
                        "2. Click on Theme Manager below to apply font\n" +
                        "3. Go to Me tab in Theme Manager\n" +
                        "4. Click on My text styles\n" +
                        "5. Select your saved font\n" +
                        "6. Font page opened and just click on APPLY\n" +
                        "7. Enjoy your custom font on your phone "
        )
        // Back presses and outside taps do not close the dialog, so only its three buttons dismiss
        // it.
        alertDialog.setCancelable(false)
        alertDialog.setPositiveButton("Theme Manager", DialogInterface.OnClickListener { dialog, which ->
            // Open application
            val launchIntent = packageManager.getLaunchIntentForPackage("com.huawei.android.thememanager")
            // This requires the theme manager package to be installed. getLaunchIntentForPackage
            // returns null otherwise, and the !! then throws.
            launchIntent!!.addCategory(Intent.CATEGORY_LAUNCHER)
            startActivity(launchIntent)

            Toast.makeText(this,"Opening Theme Manager", Toast.LENGTH_SHORT).show()
        })
        alertDialog.setNegativeButton("More Cool Apps",DialogInterface.OnClickListener { dialog, which ->
            try {
                // Any exception from startActivity, including a missing browser, is caught and
                // shown as the network toast.
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.data = Uri.parse("https://play.google.com/store/apps/developer?id=Fonts+%26+Themes+Studio")
                startActivity(intent)
                Toast.makeText(applicationContext,"Redirecting to Play Store", Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(applicationContext,"No Network Available", Toast.LENGTH_SHORT).show()
            }

        })
        // The empty listener is enough, because AlertDialog dismisses itself after any button
        // click.
        alertDialog.setNeutralButton("Cancel",DialogInterface.OnClickListener { dialog, which ->
        })

        val alert = alertDialog.create()
        alert.show()
        // The message view exists only after show() has built the dialog, so the lookup must come
        // after it. setTextSize takes the 12 as sp.
        val messageView = alert.findViewById<TextView>(android.R.id.message)!!
        messageView.textSize = 12F
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // grantResults is empty when the request was interrupted, and that case goes to the
            // else branch together with a denial.
            MY_PERMISSION_REQUEST_STORAGE -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                val grant = ContextCompat.checkSelfPermission(
                    this,
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                )
            } else {
                val grant =
                    ContextCompat.checkSelfPermission(
                        this,
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                    )
                // The request is repeated only while the permission is still not granted, and not
                // after a permanent denial, whose request would be answered at once with no dialog.
                if (grant != PackageManager.PERMISSION_GRANTED) {

                    // Ask for the storage permission again
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            "android.permission.WRITE_EXTERNAL_STORAGE"
                        )
                    ) {
                        ActivityCompat.requestPermissions(
                            this,
                            arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"),
                            MY_PERMISSION_REQUEST_STORAGE
                        )
                    }
                }
            }
            else -> {
            }
        }
    }
    companion object {
        /**
         * Used only by permission requests. showSetAsChooser's code 1 goes to onActivityResult, so
         * the two callbacks do not collide.
         */
        private const val MY_PERMISSION_REQUEST_STORAGE = 1
        private const val REQ_CODE_VERSION_UPDATE = 530
        /**
         * Constant for logging.
         */
        private const val TAG = "Sample"

        /**
         * Each array has five entries. As companion vars they are shared by every instance and
         * live for the whole process.
         */
        var vibrantColors = intArrayOf(
            -0x1,
            -0x1,
            -0x1,
            -0x1,
            -0x1
        )
        var mutedColors = intArrayOf(
            -0x1,
            -0x1,
            -0x1,
            -0x1,
            -0x1
        )
    }
    /**
     * Initialize the carousel.
     */
    private fun init() {
        // Sets up the carousel look and page tracking on the ViewPager; onCreate calls it before
        // attaching the adapter.
        val pager = findViewById<ViewPager>(R.id.ViewPager)
        // Lets neighbouring pages draw outside this page's bounds, so the transformer's side pages
        // stay visible.
        pager.clipChildren = false
        pager.pageMargin = pager.resources.getDimensionPixelOffset(R.dimen.spacing_small)
        pager.offscreenPageLimit = 3
        // The false argument keeps the normal drawing order, so later pages draw over earlier
        // ones.
        pager.setPageTransformer(false, CarouselEffectTransformer(this)) // Set transformer
        // This replaces the 3 set above. ViewPager raises limits below 1 to 1, so one page is kept
        // on each side.
        pager.offscreenPageLimit = 0

        pager.onPageScrollStateChanged {

        }
        pager.onPageSelected {
            val animDown = AnimationUtils.loadAnimation(applicationContext,
            R.anim.fade_in)
            // Updating the index and the title together keeps the text sent to Detail equal to
            // nameDatabase[selectedPosition].
            selectedPosition = it
            findViewById<TextView>(R.id.textView5).text =nameDatabase[it]
        }

    }
}
