/*
 * Robolectric tests of the font picker. It has a ViewPager carousel of nine album pages whose
 * label follows the selected page, and a button that opens Detail for the shown font. It also
 * requests write-storage permission on start and has a menu with About, How to and Rate us.
 * Permission answers are fed back through the framework's activity-result path, and menu items are
 * clicked in the popup's ListView through Host.
 */
package com.pelvero.fonts.huawei.emuifonts

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.pelvero.fonts.huawei.emuifonts.activity.WalkThroughActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WalkThroughActivityTest {
    private val walk = Host.start(Intent(Host.app, WalkThroughActivity::class.java)) as WalkThroughActivity
    private val pager = walk.findViewById<ViewPager>(R.id.ViewPager)
    private val label = walk.findViewById<TextView>(R.id.textView5)

    /**
     * Glide is torn down after each test, so its loads and caches do not carry into the next one.
     */
    @After
    fun tearDown() = Glide.tearDown()

    private companion object {
        const val WRITE = "android.permission.WRITE_EXTERNAL_STORAGE"
    }

    @Test
    fun nineFontPagesInACarousel() {
        assertEquals(9, pager.adapter!!.count)
        assertEquals("ABeeZee", label.text.toString())
        // The page transformer has already run, so at least one page is at full scale and at least
        // one neighbour is shrunk.
        val sizes = (0 until pager.childCount).map { pager.getChildAt(it).scaleX }
        assertTrue(sizes.contains(1f) && sizes.any { it < 1f })
        // Without smooth scrolling the pager jumps straight to the page and fires onPageSelected
        // at once.
        pager.setCurrentItem(5, false)
        assertEquals("Sharetech mono", label.text.toString())
        pager.setCurrentItem(0, false)
        assertEquals("ABeeZee", label.text.toString())
    }

    @Test
    fun pickingAFontOpensItsPreview() {
        pager.setCurrentItem(5, false)
        walk.findViewById<View>(R.id.btnStatShopping).performClick()
        val sent = shadowOf(Host.app).nextStartedActivity
        assertEquals(Detail::class.java.name, sent.component!!.className)
        assertEquals("Sharetech mono", sent.getStringExtra("data"))
        assertEquals(5, sent.getIntExtra("number", -1))
        // The bitmap is filled in asynchronously, so the test polls up to 50 times, sleeping and
        // running the looper 10 ms each round.
        repeat(50) { if (walk.originalBitmap == null) { Thread.sleep(10); Host.runFor(10) } }
        val album6 = BitmapFactory.decodeResource(walk.resources, R.drawable.album6)
        // Index 5 maps to album6, because index 0 is album1. Only the top-left pixel is compared.
        assertEquals(album6.getPixel(0, 0), walk.originalBitmap!!.getPixel(0, 0))
    }

    /** The user's answer to the permission dialog, delivered as the system delivers it. */
    private fun answer(requestCode: Int, result: Int) {
        val data = Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, arrayOf(WRITE))
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(result))
        // This key prefix is the one the framework uses to route a result to
        // onRequestPermissionsResult, with the names and results read from the extras.
        shadowOf(walk).internalCallDispatchActivityResult("@android:requestPermissions:", requestCode, Activity.RESULT_OK, data)
    }

    @Test
    fun storagePermissionIsAskedAgainAfterADenial() {
        val first = shadowOf(walk).lastRequestedPermission
        assertArrayEquals(arrayOf(WRITE), first.requestedPermissions)
        // When a rationale is due, the denial is an ordinary one, so the activity asks again.
        shadowOf(Host.app.packageManager).setShouldShowRequestPermissionRationale(WRITE, true)
        answer(first.requestCode, PackageManager.PERMISSION_DENIED)
        val second = shadowOf(walk).lastRequestedPermission
        assertNotSame(first, second)
        assertArrayEquals(arrayOf(WRITE), second.requestedPermissions)

        shadowOf(Host.app).grantPermissions(WRITE)
        answer(second.requestCode, PackageManager.PERMISSION_GRANTED)
        // After the grant no further request is made, so the latest request is still the second.
        assertSame(second, shadowOf(walk).lastRequestedPermission)
    }

    @Test
    fun storagePermissionIsNotAskedAgainAfterAPermanentDenial() {
        val first = shadowOf(walk).lastRequestedPermission
        // A denial with no rationale due is how a permanent denial looks, so no new request
        // follows.
        shadowOf(Host.app.packageManager).setShouldShowRequestPermissionRationale(WRITE, false)
        answer(first.requestCode, PackageManager.PERMISSION_DENIED)
        assertSame(first, shadowOf(walk).lastRequestedPermission)
    }

    private fun menu(title: String) {
        walk.findViewById<View>(R.id.image_menu).performClick()
        // 100 ms lets the popup menu appear before its list is searched.
        Host.runFor(100)
        Host.clickPopupItem(title)
    }

    @Test
    fun menuAboutAndHowTo() {
        menu("About")
        val about = Host.texts(ShadowDialog.getLatestDialog().window!!.decorView)
        // The version text is the app name with 1.3 appended directly, with no space.
        assertTrue(about.containsAll(listOf("App Info", walk.getString(R.string.app_name) + "1.3")))
        menu("How to")
        val howTo = Host.texts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(howTo.contains("Steps to change chat wallpaper"))
    }

    @Test
    fun rateUsOpensTheStoreApp() {
        // With a market viewer installed, Rate us uses the store app link.
        Host.installViewer("market")
        menu("Rate us")
        assertEquals("market://details?id=${walk.packageName}", shadowOf(Host.app).nextStartedActivity.data.toString())
    }

    @Test
    fun rateUsFallsBackToTheStorePageWithoutAStoreApp() {
        // Only https links resolve here, so the market link fails and the web store page is sent
        // instead.
        Host.installViewer("https")
        menu("Rate us")
        val sent = shadowOf(Host.app).nextStartedActivity
        assertEquals("https://play.google.com/store/apps/details?id=${walk.packageName}", sent.data.toString())
    }
}
