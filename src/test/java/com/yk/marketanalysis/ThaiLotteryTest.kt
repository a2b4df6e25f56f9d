/*
 * Opens the Thai lottery screen, whose content is the fragment tagged ThaiLottery, and waits until
 * its draw date is filled. The first test checks the draw date, the item counts of the four prize
 * lists and that the check card is visible. The second drives the ticket search through the search
 * box and search button. A blank entry opens no dialog and keeps the text as typed; entries with
 * spaces are stripped and give a win or lose result dialog, a child fragment tagged
 * ThaiLotteryResult.
 */
package com.yk.marketanalysis

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.yk.marketanalysis.app.features.thailottery.ThaiLotteryActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ThaiLotteryTest : AppTest() {

    private fun thai(): View {
        val fragment = launch(ThaiLotteryActivity::class.java).supportFragmentManager.findFragmentByTag("ThaiLottery")!!
        // The date text stays empty until the draw data arrives, so a filled date marks the
        // fragment as loaded.
        waitUntil("draw") { fragment.requireView().findViewById<TextView>(R.id.tvDate).text.isNotEmpty() }
        return fragment.requireView()
    }

    @Test
    fun showsDrawDatePrizesBySizeAndCheckCard() {
        val thai = thai()
        assertEquals("16 Jan, 2025", thai.findViewById<TextView>(R.id.tvDate).text.toString())
        // Expected item counts of the four prize lists in the order of the ids listed, one list
        // per prize size.
        assertEquals(listOf(1, 2, 1, 2), listOf(R.id.rvXLarge, R.id.rvLarge, R.id.rvMedium, R.id.rvSmall).map {
            thai.findViewById<RecyclerView>(it).adapter!!.itemCount
        })
        assertEquals(View.VISIBLE, thai.findViewById<View>(R.id.cvCheck).visibility)
    }

    @Test
    fun searchIgnoresBlankStripsSpacesAndShowsWinOrLose() {
        val thai = thai()
        val fragments = FragmentManager.findFragment<Fragment>(thai).childFragmentManager
        fun search(number: String): View? {
            thai.findViewById<EditText>(R.id.edtSearch).setText(number)
            thai.findViewById<View>(R.id.ivSearch).performClick()
            // A blank number ends the wait at once, since no dialog is expected; any other waits
            // until the result fragment has a view.
            waitUntil("result dialog") { number.isBlank() || (fragments.findFragmentByTag("ThaiLotteryResult") as? DialogFragment)?.view != null }
            return fragments.findFragmentByTag("ThaiLotteryResult")?.requireView()
        }
        // The latest dialog is taken before the blank search and compared after a second of idle
        // time, so a dialog opened by that search would fail assertSame.
        val dialog = latestDialog()
        assertNull(search("   "))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertSame(dialog, latestDialog())
        assertEquals("   ", thai.findViewById<EditText>(R.id.edtSearch).text.toString())

        // Inner and outer spaces are removed before the check, so the dialog shows 730209.
        val win = search(" 730 209 ")!!
        assertEquals(listOf("Congratulations", "Your ticket number", "730209", "win\nFirst Prize\n฿ 6,000,000"), texts(win))
        win.findViewById<View>(R.id.ivClose).performClick()
        // Runs the close transaction now, so the next search cannot find the old result fragment
        // under the same tag.
        fragments.executePendingTransactions()

        val lose = search("111111")!!
        assertEquals(listOf("Sorry", "We can't find your ticket number", "Good luck next time."), texts(lose))
    }
}
