/*
 * Opens the image screen with three image URLs and checks that its pager has three pages. It then
 * checks that the position label shows the 1-based page over the count as the pager moves forward
 * and back, and that clicking the close view finishes the screen.
 */
package com.yk.marketanalysis

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.yk.marketanalysis.app.features.home.MyanmarLotteryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class MyanmarLotteryTest : AppTest() {

    @Test
    fun pagerCountsItsImagesFollowsPageChangesAndCloses() {
        val images = arrayListOf("a", "b", "c").map { "http://127.0.0.1/images/$it.png" }
        // putStringArrayListExtra needs an ArrayList, so the mapped List is copied into one.
        val screen = launch(MyanmarLotteryActivity::class.java,
            Intent(app, MyanmarLotteryActivity::class.java).putStringArrayListExtra("Images", ArrayList(images)))
        val pager = screen.findViewById<ViewPager>(R.id.vpg)
        val position = screen.findViewById<TextView>(R.id.tvPosition)
        assertEquals(3, pager.adapter!!.count)
        assertEquals("1/3", position.text.toString())
        pager.currentItem = 2
        assertEquals("3/3", position.text.toString())
        pager.currentItem = 1
        assertEquals("2/3", position.text.toString())
        screen.findViewById<View>(R.id.ivClose).performClick()
        assertTrue(screen.isFinishing)
    }
}
