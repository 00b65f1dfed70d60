/*
 * Robolectric tests of the start-up chain, from launcher to splash screen to ads screen to main
 * screen. Time moves only when the main looper is run through Host, so each assertion sits at a
 * fixed virtual moment after launch. The second test checks that the splash screen's pending
 * timers start nothing once the screen is gone.
 */
package com.pelvero.fonts.huawei.emuifonts

import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.ProgressBar
import com.applovin.sdk.AppLovinSdk
import com.pelvero.fonts.huawei.emuifonts.activity.AdsActivity
import com.pelvero.fonts.huawei.emuifonts.activity.MainActivity
import com.pelvero.fonts.huawei.emuifonts.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun launcherOpensSplashThenAdsThenMain() {
        // The running Application must be the instance stored as WooBoxApp.appInstance, and
        // start-up must already have set the ad SDK's mediation provider.
        assertSame(Host.app, WooBoxApp.appInstance)
        assertEquals("max", AppLovinSdk.getInstance(Host.app).mediationProvider)

        val splash = Host.launch()
        assertTrue(splash is SplashActivity)
        val image = splash.findViewById<ImageView>(R.id.image)
        val progress = splash.findViewById<ProgressBar>(R.id.progress)
        assertTrue(image.drawable != null && image.isShown)
        assertTrue(progress.visibility != View.VISIBLE)

        Host.runFor(1_000)
        assertTrue(image.animation is TranslateAnimation)
        Host.runFor(600)
        assertEquals(View.VISIBLE, progress.visibility)
        // At 1.6 s the progress bar is visible, but no next screen has been requested yet.
        assertNull(Host.startNext())

        Host.runFor(4_000)
        // By 5.6 s in total the splash screen has finished itself and sent one intent.
        assertTrue(splash.isFinishing)
        val ads = Host.startNext()
        assertTrue(ads is AdsActivity)
        assertTrue(ads!!.isFinishing)
        assertTrue(Host.startNext() is MainActivity)
    }

    @Test
    fun aSplashClosedByRotationOrBackOpensNothingLater() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        Host.runFor(1_600)
        // A rotation at 1.6 s and a finish at 2.8 s must cancel the splash timers, so 6 s later no
        // activity has been started.
        splash.recreate()
        Host.runFor(1_200)
        splash.get().finish()
        splash.pause().stop().destroy()
        Host.runFor(6_000)
        assertNull(shadowOf(Host.app).nextStartedActivity)
    }
}
