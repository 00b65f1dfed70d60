/*
 * Shortcuts that add a ViewPager page-change listener forwarding one callback to a lambda. Each
 * call adds another listener, and nothing here removes them.
 */
package com.pelvero.fonts.huawei.emuifonts.utils.extensions

import androidx.viewpager.widget.ViewPager

fun ViewPager.onPageSelected(block: (position: Int) -> Unit) {
    addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) = block(position)
    })
}

fun ViewPager.onPageScrollStateChanged(block: (state: Int) -> Unit) {
    addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageScrollStateChanged(state: Int) = block(state)
    })
}
