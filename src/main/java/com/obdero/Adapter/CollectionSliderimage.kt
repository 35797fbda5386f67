/*
 * Feeds a ViewPager one page per banner. instantiateItem inflates item_banner, puts the banner's
 * bitmap into it, adds it to the container and returns the page view itself as its key.
 * isViewFromObject and destroyItem both rely on that key being the view.
 */
package com.obdero.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.norvalia.GetSet.BannerImagesGeSe
import com.obdero.R

/** The home banner slider: one page (item_banner) per downloaded banner image. */
class CollectionSliderimage(private val images: ArrayList<BannerImagesGeSe>, private val context: Context) : PagerAdapter() {

    override fun getCount(): Int = images.size

    /**
     * An identity check is enough here, because instantiateItem returns the page view itself as
     * its key.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(context).inflate(R.layout.item_banner, container, false)
        view.findViewById<ImageView>(R.id.sliderimage).setImageBitmap(images[position].imagebitmape)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
