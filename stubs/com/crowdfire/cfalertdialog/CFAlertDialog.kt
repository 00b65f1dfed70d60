// Replacement for the CFAlertDialog library (not served by the registry): an Android dialog with a
// title, a message and one push button for each added button.
package com.crowdfire.cfalertdialog

import android.content.Context
import android.content.DialogInterface
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.crowdfire.cfalertdialog.views.CFPushButton

class CFAlertDialog {
    enum class CFAlertStyle { ALERT }

    enum class CFAlertActionStyle { POSITIVE }

    enum class CFAlertActionAlignment { END }

    private class Action(
        val text: String,
        val textColor: Int,
        val backgroundColor: Int,
        val listener: DialogInterface.OnClickListener
    )

    class Builder(private val context: Context) {
        private var title: CharSequence? = null
        private var message: CharSequence? = null
        private val actions = ArrayList<Action>()

        /** Only the alert style exists here. */
        fun setDialogStyle(style: CFAlertStyle) = this

        fun setTitle(title: CharSequence) = apply { this.title = title }

        fun setMessage(message: CharSequence) = apply { this.message = message }

        /** A colour of -1 keeps the button's default colour. */
        fun addButton(
            text: String,
            textColor: Int,
            backgroundColor: Int,
            style: CFAlertActionStyle,
            alignment: CFAlertActionAlignment,
            listener: DialogInterface.OnClickListener
        ) = apply { actions.add(Action(text, textColor, backgroundColor, listener)) }

        /**
         * The stub returns an AndroidX AlertDialog with the buttons in a vertical list inside its
         * view, and it ignores the given style and alignment. The real library shows its own
         * CFAlertDialog, which applies them.
         */
        fun show(): AlertDialog {
            val buttons = LinearLayout(context)
            buttons.orientation = LinearLayout.VERTICAL
            val dialog = AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setView(buttons)
                .create()
            actions.forEachIndexed { which, action ->
                val button = CFPushButton(context, null)
                button.text = action.text
                if (action.textColor != -1) button.setTextColor(action.textColor)
                if (action.backgroundColor != -1) button.setBackgroundColor(action.backgroundColor)
                button.setOnClickListener { action.listener.onClick(dialog, which) }
                buttons.addView(button)
            }
            dialog.show()
            return dialog
        }
    }
}
