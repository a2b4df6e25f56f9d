/*
 * Feeds a ViewPager with one page per image URL, each loaded into its ImageView by Glide.
 */
package com.yk.marketanalysis.app.features.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.yk.marketanalysis.R

/**
 * One page per image URL.
 */
class ImageSlideShowPagerAdapter(private val context: Context, private val images: List<String>) : PagerAdapter() {

    override fun getCount(): Int = images.size

    /**
     * instantiateItem returns the page view itself as its key, so an identity comparison is enough
     * here.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(context).inflate(R.layout.item_image_slideshow, container, false)
        // A failed load shows ic_placeholder in place of the image.
        Glide.with(context).load(images[position]).error(R.drawable.ic_placeholder)
            .into(view.findViewById<ImageView>(R.id.iv))
        // PagerAdapter leaves adding the page to the adapter; destroyItem removes the same view
        // when the pager drops it.
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
