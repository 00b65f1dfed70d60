/*
 * Feeds a ViewPager one ImageView per drawable in albums, so the page count is the array's size.
 * instantiateItem builds each page on demand, adds it to the container and returns the view itself
 * as the page's key. destroyItem removes that same view, and isViewFromObject matches a view to a
 * key by identity.
 */
package com.pelvero.fonts.huawei.emuifonts.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.pelvero.fonts.huawei.emuifonts.R

class WalkAdapter : PagerAdapter() {

    /**
     * One album picture per font, in the order of WalkThroughActivity.nameDatabase.
     */
    private val albums = intArrayOf(
        R.drawable.album1,
        R.drawable.album2,
        R.drawable.album3,
        R.drawable.album4,
        R.drawable.album5,
        R.drawable.album6,
        R.drawable.album7,
        R.drawable.album8,
        R.drawable.album9
    )

    override fun getCount(): Int = albums.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val image = ImageView(container.context)
        // position runs from 0 to getCount() - 1, so position 8 shows album9.
        image.setImageResource(albums[position])
        container.addView(image)
        return image
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
