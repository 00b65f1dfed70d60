package com.pelvero.fonts.huawei.emuifonts

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The phone's part under Robolectric: starts activities from intents and runs the main looper. */
object Host {
    val app get() = RuntimeEnvironment.getApplication()

    /** Starts the activity that [intent] names, as the system would, and shows it. */
    fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Starts the activity of the last intent that the app sent, or null when it sent none. */
    fun startNext(): Activity? {
        var intent: Intent? = null
        while (true) intent = shadowOf(app).nextStartedActivity ?: break
        return intent?.let { start(it) }
    }

    fun runFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** The texts of the shown text views below [view]. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
