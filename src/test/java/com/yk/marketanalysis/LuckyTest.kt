/*
 * Checks the lucky screen against stub data: the lucky number, the pending digits and the last
 * days of 2D results. Each test changes the server data inside withServerData, launches
 * LuckyActivity and waits for the lucky number text before reading any list.
 */
package com.yk.marketanalysis

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yk.marketanalysis.app.features.lucky.LuckyActivity
import org.junit.Assert.assertEquals
import org.junit.Test

class LuckyTest : AppTest() {

    /**
     * Reads the given TextView from each laid-out child, in adapter order.
     */
    private fun rowTexts(rv: RecyclerView, id: Int) = (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(id).text.toString() }

    @Test
    fun showsLuckyNumberPendingNumbersAndLastDays() = withServerData({ data ->
        // Two days of 2D: 48, 95 then 30, 82; the digits 1, 6 and 7 never came.
        data["results_2d"].asJsonArray.apply { while (size() > 2) remove(0) }
    }) {
        // The data change above removes entries from the front until two remain, so only the last
        // two stub days reach this screen.
        val lucky = launch(LuckyActivity::class.java)
        // The lucky number appearing is taken as the sign that the result was rendered.
        waitUntil("lucky number") { lucky.findViewById<TextView>(R.id.tvLuckyNumber1).text.isNotEmpty() }
        assertEquals("57", lucky.findViewById<TextView>(R.id.tvLuckyNumber1).text.toString())
        assertEquals(View.GONE, lucky.findViewById<View>(R.id.tvPendingNumberEmpty).visibility)
        // Pending digits are listed one per row in ascending order.
        assertEquals(listOf("1", "6", "7"), rowTexts(lucky.findViewById(R.id.rvPendingNumber), R.id.tvNumber))
        val days = lucky.findViewById<RecyclerView>(R.id.rvLast5Days2DResults)
        assertEquals(listOf("48", "30"), rowTexts(days, R.id.tvAM))
        assertEquals(listOf("95", "82"), rowTexts(days, R.id.tvPM))
    }

    @Test
    fun noPendingNumbersShowsTheEmptyText() = withServerData({ /* five days of 2D with every digit */ }) {
        val lucky = launch(LuckyActivity::class.java)
        waitUntil("lucky number") { lucky.findViewById<TextView>(R.id.tvLuckyNumber1).text.isNotEmpty() }
        assertEquals(View.VISIBLE, lucky.findViewById<View>(R.id.tvPendingNumberEmpty).visibility)
        // Adapter counts are used here because an empty list has no children to read.
        assertEquals(0, lucky.findViewById<RecyclerView>(R.id.rvPendingNumber).adapter!!.itemCount)
        assertEquals(5, lucky.findViewById<RecyclerView>(R.id.rvLast5Days2DResults).adapter!!.itemCount)
    }
}
