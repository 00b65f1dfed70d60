/*
 * Holds two mutable five-entry integer arrays, every entry starting at -0x1.
 */
package com.pelvero.fonts.huawei.emuifonts.activity

class Constant {
    var vibrantColors: IntArray = intArrayOf(-0x1, -0x1, -0x1, -0x1, -0x1)
    var mutedColors: IntArray = intArrayOf(-0x1, -0x1, -0x1, -0x1, -0x1)

}
