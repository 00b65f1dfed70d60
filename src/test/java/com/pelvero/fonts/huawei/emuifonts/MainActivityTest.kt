/*
 * Robolectric tests of the main screen's buttons and its back handling. Open starts
 * WalkThroughActivity, How to shows a steps dialog, and More apps opens the developer's store page
 * or shows an error toast. Back must be pressed twice within two seconds to leave.
 */
package com.pelvero.fonts.huawei.emuifonts

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import com.pelvero.fonts.huawei.emuifonts.activity.MainActivity
import com.pelvero.fonts.huawei.emuifonts.activity.WalkThroughActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * A fresh MainActivity is created each time JUnit constructs the class for a test.
     */
    private val main = Host.start(Intent(Host.app, MainActivity::class.java))

    /**
     * Sends a full key press, a down event followed by an up event.
     */
    private fun pressBack() {
        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
    }

    @Test
    fun openShowsTheFontList() {
        main.findViewById<View>(R.id.open).performClick()
        assertTrue(Host.startNext() is WalkThroughActivity)
    }

    @Test
    fun howToShowsTheStepsAndOkClosesThem() {
        main.findViewById<View>(R.id.howto).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val texts = Host.texts(dialog.window!!.decorView)
        assertTrue(texts.contains("Steps to change fonts"))
        assertTrue(texts.any { it.startsWith("1. You selected font") && it.contains("\n7. Enjoy") })
        // The OK button is found by its exact text, padding spaces included.
        Host.find(dialog.window!!.decorView, "         OK         ")!!.performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun moreAppsOpensTheStorePage() {
        Host.installViewer("https")
        main.findViewById<View>(R.id.more).performClick()
        val sent = shadowOf(Host.app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, sent.action)
        assertTrue(sent.data.toString().startsWith("https://play.google.com/store/apps/developer?id="))
        assertEquals("Redirecting to Play Store", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun moreAppsWithNothingToOpenTheLinkSaysSo() {
        // Nothing handles the https link and checkActivities(true) makes startActivity throw,
        // which the screen reports with a toast.
        shadowOf(Host.app).checkActivities(true)
        main.findViewById<View>(R.id.more).performClick()
        assertEquals("Error, No network available", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun secondBackWithinTwoSecondsLeaves() {
        pressBack()
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        // 1.5 s is still inside the two-second window started by the first press.
        Host.runFor(1_500)
        pressBack()
        assertTrue(main.isFinishing)
    }

    @Test
    fun backAfterTwoSecondsOnlyWarnsAgain() {
        pressBack()
        // 2.1 s lets the window lapse, so the second press only warns again: two toasts are shown
        // and the activity stays open.
        Host.runFor(2_100)
        pressBack()
        assertFalse(main.isFinishing)
        assertEquals(2, ShadowToast.shownToastCount())
    }
}
