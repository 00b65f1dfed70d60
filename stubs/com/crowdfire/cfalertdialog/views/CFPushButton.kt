// Replacement for CFAlertDialog's push button (the library is not served by the registry).
package com.crowdfire.cfalertdialog.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class CFPushButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs)
