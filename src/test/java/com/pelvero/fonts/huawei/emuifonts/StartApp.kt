package com.pelvero.fonts.huawei.emuifonts

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app as a phone's launcher would, lets the main looper run its timers and prints each
 * screen that opens. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        var screen = Host.launch()
        while (true) {
            println("${screen.javaClass.name}: ${Host.texts(screen.window.decorView)}")
            Host.runFor(10_000)
            screen = Host.startNext() ?: break
        }
    }
}
