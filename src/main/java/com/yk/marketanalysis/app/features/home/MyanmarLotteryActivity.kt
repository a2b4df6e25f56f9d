/*
 * Shows a full-screen slideshow of image strings passed in the launching intent. A pager pages
 * through them, a counter tracks the current page, and a close button ends the activity. The list
 * must be loaded before the adapter and counter are set up.
 */
package com.yk.marketanalysis.app.features.home

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.yk.marketanalysis.R

class MyanmarLotteryActivity : AppCompatActivity() {

	private var imageList = arrayListOf<String>()


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_myanmar_lottery)

		// A missing "Images" extra leaves an empty list, so the counter reads "1/0".
		imageList = intent.getStringArrayListExtra("Images") ?: arrayListOf()
		setUp()
		actions()
	}

	private fun setUp() {
		findViewById<TextView>(R.id.tvPosition).text = "1/"+imageList.size
		findViewById<ViewPager>(R.id.vpg).adapter = ImageSlideShowPagerAdapter(this, imageList)
	}

	private fun actions() {
		findViewById<ViewPager>(R.id.vpg).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
			override fun onPageSelected(position: Int) {
				// The pager position starts at zero, so the third of five pages shows "3/5".
				findViewById<TextView>(R.id.tvPosition).text = "${position + 1}/"+imageList.size
			}

			override fun onPageScrollStateChanged(state: Int) {
			}

			override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
			}

		})

		findViewById<ImageView>(R.id.ivClose).setOnClickListener {
			finish()
		}
	}

	companion object
}
