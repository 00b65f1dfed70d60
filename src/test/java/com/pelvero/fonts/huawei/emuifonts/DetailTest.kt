/*
 * Robolectric tests of the font preview screen, opened for "Sharetech mono" at index 5. Apply Font
 * shows a wait text. About 4 s later it copies the font's .hwt asset into Huawei/Themes on
 * external storage and shows an ACTION REQUIRED dialog, or shows a failure toast when the Huawei
 * folder is missing. The helpers apply, applied and press chain these steps, and each
 * dialog-button test checks the intent and toast that button leaves.
 */
package com.pelvero.fonts.huawei.emuifonts

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import com.applovin.mediation.ads.MaxAdView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DetailTest {
    /**
     * Built in a field initialiser, so each test gets a fresh, fully set-up activity. These are
     * the same extras that WalkThroughActivityTest expects the font picker to send.
     */
    private val detail = Host.start(
        Intent(Host.app, Detail::class.java).putExtra("data", "Sharetech mono").putExtra("number", 5)
    )
    private val button = detail.findViewById<TextView>(R.id.open2)
    /**
     * The copy is expected to land here. Its parent Huawei is not created by this field, so each
     * test decides whether the phone has it.
     */
    private val themes = File(Environment.getExternalStorageDirectory(), "Huawei/Themes")

    /** Taps Apply Font and waits out its delay. */
    private fun apply() {
        button.performClick()
        assertEquals("Please wait...", button.text.toString())
        // 4.1 s of looper time is enough for the apply delay to end and for the label to return.
        Host.runFor(4_100)
        assertEquals("Apply Font", button.text.toString())
    }

    /** Applies the font on a phone that has the Huawei folder, and returns the dialog. */
    private fun applied(): AlertDialog {
        // Only Huawei is made here, so the Themes folder below it has to come from the app's copy
        // step.
        File(Environment.getExternalStorageDirectory(), "Huawei").mkdir()
        apply()
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /** Presses one of the dialog's buttons; the dialog handles the press on the main looper. */
    private fun AlertDialog.press(which: Int) {
        getButton(which).performClick()
        // 10 ms of looper time lets the posted click handling run before the caller checks its
        // effects.
        Host.runFor(10)
    }

    @Test
    fun previewShowsTheNameInTheChosenTypeface() {
        assertEquals("Sharetech mono", detail.findViewById<TextView>(R.id.font_title).text.toString())
        val typeface = ResourcesCompat.getFont(detail, R.font.sharetechmore)
        for (id in intArrayOf(R.id.one, R.id.two, R.id.three, R.id.four)) {
            assertSame(typeface, detail.findViewById<TextView>(id).typeface)
        }
        // The native ad frame stays GONE because no native ad loads here.
        assertTrue(detail.findViewById<LinearLayout>(R.id.banner_container).getChildAt(0) is MaxAdView)
        assertEquals(View.GONE, detail.findViewById<FrameLayout>(R.id.native_ad_frame).visibility)
    }

    @Test
    fun applyCopiesTheThemeFileAndAsksToApplyIt() {
        val dialog = applied()
        // The asset and the copied file are compared byte for byte.
        val expected = detail.assets.open("sharetechmono.hwt").use { it.readBytes() }
        assertArrayEquals(expected, File(themes, "sharetechmono.hwt").readBytes())
        assertTrue(dialog.isShowing)
        assertTrue(Host.texts(dialog.window!!.decorView).contains("ACTION REQUIRED"))
    }

    @Test
    fun applyWithoutTheHuaweiFolderFails() {
        apply()
        assertEquals("Failed, Please try again...", ShadowToast.getTextOfLatestToast())
        // Without the Huawei folder the copy fails with a toast, and no dialog is created at all.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun leavingBeforeTheCopyRunsShowsNoDialog() {
        File(Environment.getExternalStorageDirectory(), "Huawei").mkdir()
        val leaving = Robolectric.buildActivity(Detail::class.java, detail.intent).setup()
        leaving.get().findViewById<View>(R.id.open2).performClick()
        leaving.get().finish()
        leaving.pause().stop().destroy()
        // The screen was destroyed before the delay ended, so 4.1 s later the copy must not have
        // shown its dialog.
        Host.runFor(4_100)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun themeManagerButtonOpensTheThemeManager() {
        val themeManager = ComponentName("com.huawei.android.thememanager", "ThemeManager")
        // Gives the theme manager package a launcher entry, so that a launch intent for it can be
        // resolved.
        shadowOf(Host.app.packageManager).addActivityIfNotPresent(themeManager)
        shadowOf(Host.app.packageManager).addIntentFilterForActivity(themeManager,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        applied().press(DialogInterface.BUTTON_POSITIVE)
        assertEquals(themeManager, shadowOf(Host.app).nextStartedActivity.component)
        assertEquals("Opening Theme Manager", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun moreCoolAppsOpensTheStorePage() {
        Host.installViewer("https")
        applied().press(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(shadowOf(Host.app).nextStartedActivity.data.toString().startsWith("https://play.google.com/store/apps/developer?id="))
        assertEquals("Redirecting to Play Store", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun moreCoolAppsWithNothingToOpenTheLinkSaysSo() {
        // No viewer is installed and checkActivities(true) makes startActivity throw when nothing
        // resolves the intent, so opening the store link fails.
        shadowOf(Host.app).checkActivities(true)
        applied().press(DialogInterface.BUTTON_NEGATIVE)
        assertEquals("No Network Available", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun cancelClosesTheDialog() {
        val dialog = applied()
        // The neutral button is the dialog's Cancel.
        dialog.press(DialogInterface.BUTTON_NEUTRAL)
        assertFalse(dialog.isShowing)
    }
}
