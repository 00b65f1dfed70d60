package com.pelvero.fonts.huawei.emuifonts

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.ListView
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

    /** Starts the app from its launcher intent, as a phone's launcher does. */
    fun launch(): Activity = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    /** Starts the activity of the last intent that the app sent, or null when it sent none. */
    fun startNext(): Activity? {
        var intent: Intent? = null
        while (true) intent = shadowOf(app).nextStartedActivity ?: break
        return intent?.let { start(it) }
    }

    fun runFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * Installs an app that views [scheme] links, and lets startActivity fail, as on a phone, for
     * intents that no app handles.
     */
    fun installViewer(scheme: String) {
        val viewer = ComponentName("com.example.viewer", "Viewer")
        shadowOf(app.packageManager).addActivityIfNotPresent(viewer)
        shadowOf(app.packageManager).addIntentFilterForActivity(viewer,
            IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addCategory(Intent.CATEGORY_BROWSABLE)
                addDataScheme(scheme)
            })
        shadowOf(app).checkActivities(true)
    }

    /** The shown views at and below [view]. */
    private fun shown(view: View): List<View> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> listOf(view) + (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
        else -> listOf(view)
    }

    /** The shown text view below [view] whose text is [text]. */
    fun find(view: View, text: String): TextView? =
        shown(view).filterIsInstance<TextView>().firstOrNull { it.text.toString() == text }

    /** The texts of the shown text views below [view]. */
    fun texts(view: View): List<String> =
        shown(view).filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotBlank() }

    /** Clicks the item [title] of the popup menu that is shown last. */
    fun clickPopupItem(title: String) {
        val global = WindowManagerGlobal.getInstance()
        val list = global.viewRootNames.flatMap { shown(global.getRootView(it)) }
            .filterIsInstance<ListView>().last()
        val position = (0 until list.adapter.count)
            .first { (list.adapter.getItem(it) as MenuItem).title == title }
        list.performItemClick(null, position, list.adapter.getItemId(position))
    }
}
