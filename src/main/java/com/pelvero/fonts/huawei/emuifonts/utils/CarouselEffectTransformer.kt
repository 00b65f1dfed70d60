package com.pelvero.fonts.huawei.emuifonts.utils

import android.content.Context
import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs
import kotlin.math.min

/**
 * Carousel effect: the current page at full size, the pages beside it smaller and fainter.
 */
class CarouselEffectTransformer(context: Context) : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        // Measured from the pager's centre, since the pager's padding shifts position.
        val pager = page.parent as View
        val centre = page.left - pager.scrollX + page.width / 2f
        val distance = min(1f, abs(centre - pager.width / 2f) / page.width)
        val scale = 1f - SCALE_DROP * distance
        page.scaleX = scale
        page.scaleY = scale
        page.alpha = 1f - ALPHA_DROP * distance
    }

    companion object {
        private const val SCALE_DROP = 0.3f
        private const val ALPHA_DROP = 0.5f
    }
}
