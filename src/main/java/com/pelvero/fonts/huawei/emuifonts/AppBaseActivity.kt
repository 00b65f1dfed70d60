/*
 * Open, memberless AppCompatActivity subclass for activities to share as a base.
 */
package com.pelvero.fonts.huawei.emuifonts

import androidx.appcompat.app.AppCompatActivity

open class AppBaseActivity : AppCompatActivity()
