/*
 * Checks the home tab end to end against the stub server: the rendered 2D, 3D and Thai results,
 * market rates, news, the last five days and the banner slideshow, plus header navigation and live
 * 2D updates. Most expected values are read back through the same ApiRepository the screen uses,
 * so the assertions follow the stub data instead of copying it. loaded must run before any read
 * because it waits for the header and the progress dialog. The live test also waits for the
 * fragment's private channel field to be subscribed before it posts.
 */
package com.yk.marketanalysis

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pusher.client.channel.Channel
import com.yk.marketanalysis.app.features.calender3d.Calender3DFragment
import com.yk.marketanalysis.app.features.home.HomeFragment
import com.yk.marketanalysis.app.features.landing.LandingActivity
import com.yk.marketanalysis.app.features.thailottery.ThaiLotteryActivity
import com.yk.marketanalysis.data.model.Entry2DRequest
import com.yk.marketanalysis.domain.repository.ApiRepository
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.java.KoinJavaComponent.get

class HomeTest : AppTest() {

    /**
     * A getter, so the repository is looked up from Koin on every use rather than captured once.
     */
    private val api get() = get<ApiRepository>(ApiRepository::class.java)

    private fun home(landing: LandingActivity) =
        landing.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Returns null for a hidden view, which lets a hidden AM or PM cell compare equal to a missing
     * part in the last-five-days check.
     */
    private fun View.shown(id: Int) = findViewById<TextView>(id).takeIf { it.visibility == View.VISIBLE }?.text?.toString()

    /**
     * Reads only the laid-out children, so rows that are not laid out are not counted.
     */
    private fun RecyclerView.rows() = (0 until childCount).map { getChildAt(it) }

    /**
     * Locale.US keeps month names and AM/PM in English whatever the JVM default locale is.
     */
    private fun pattern(text: String) = DateTimeFormatter.ofPattern(text, Locale.US)

    /** Waits for the home tab's load: the 2D header filled and no progress showing. */
    private fun loaded(landing: LandingActivity): View {
        val view = home(landing).requireView()
        // Requires a dialog that exists and is no longer showing: while there is no dialog yet,
        // latestDialog() is null and the condition stays false.
        waitUntil("home loaded") { view.text(R.id.tvResult2dHeader).isNotEmpty() && latestDialog()?.isShowing == false }
        idle()
        return view
    }

    @Test
    fun homeShowsTheLatestResultsRatesNewsLastFiveDaysAndBanners() {
        val landing = landingAfterSplash()
        val view = loaded(landing)
        val home = api.getHome().blockingFirst()
        val twoD = home.twoD!!
        // The header shows the PM 2D when the day has one and falls back to AM otherwise; the same
        // rule picks the timestamp below.
        assertEquals(twoD.pm?.two_d ?: twoD.am!!.two_d, view.text(R.id.tvResult2dHeader))
        val updated = (twoD.pm ?: twoD.am)!!.updated_at!!
        // The timestamp is parsed with the server's day-first 24-hour pattern and rendered again
        // as day, short month and 12-hour time with AM or PM.
        assertEquals("Last updated: " + LocalDateTime.parse(updated, pattern("dd-MM-yyyy HH:mm:ss")).format(pattern("d MMM, h:mm a")), view.text(R.id.tvUpdatedDate2dHeader))
        for ((part, ids) in listOf(
            twoD.am to listOf(R.id.tvSetM, R.id.tvValueM, R.id.tvModernM, R.id.tvInternetM, R.id.tvTWM, R.id.tvResult2dM),
            twoD.pm to listOf(R.id.tvSetE, R.id.tvValueE, R.id.tvModernE, R.id.tvInternetE, R.id.tvTWE, R.id.tvResult2dE)
        )) {
            val expected = if (part == null) listOf("-", "-", "--", "--", "--", "--") // a day may hold only one part
            else listOf(part.set, part.`val`, part.modern, part.internet, part.tw, part.two_d)
            // All six cells of a part are compared as one list, in the order set, value, modern,
            // internet, tw, 2D.
            assertEquals(expected, ids.map { view.text(it) })
        }
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.ivConfirmed2dHeader).visibility)
        assertEquals(home.threeD!!.three_d, view.text(R.id.tv3dHome))
        assertEquals(LocalDate.parse(home.threeD!!.date).format(pattern("d MMM, yyyy")), view.text(R.id.tv3DDateHome))
        assertEquals(listOf("First Prize", "730209"), listOf(view.text(R.id.tvThaiPrizeHome), view.text(R.id.tvThaiHome)))

        val rates = view.findViewById<RecyclerView>(R.id.rvMarketPrices).rows()
        // These values are fixed in the test, so changing the stub rates or how they are formatted
        // means updating this list.
        assertEquals(listOf("4,250,000", "3,980,000", "2,100", "2,280.5", "1,560", "290.4", "450.3", "58.2", "14.1"),
            rates.map { it.text(R.id.tvValue) })
        assertEquals("Update: 15 Jan, 2025", view.text(R.id.tvMarketPricesUpdateTime))

        val news = view.findViewById<RecyclerView>(R.id.rvNews).rows()
        assertEquals(home.articles!!.map { it.description }, news.map { it.text(R.id.tv) })
        // Clicking the first news row must start a view of that article's link.
        news[0].performClick()
        assertEquals("http://127.0.0.1/news/1", nextStarted(landing)!!.dataString)

        val last5 = api.getLuckyNumber().blockingFirst().last_5_days_2d!!
        val days = view.findViewById<RecyclerView>(R.id.rvLast5Days2DResults).rows()
        assertEquals(5, days.size)
        // Rows are compared in order with the repository's last_5_days_2d entries, with AM and PM
        // side by side.
        assertEquals(last5.map { listOf(it.am?.two_d, it.pm?.two_d) }, days.map { listOf(it.shown(R.id.tvAM), it.shown(R.id.tvPM)) })

        val banners = view.findViewById<ViewPager2>(R.id.vpgImage)
        assertEquals(2, banners.adapter!!.itemCount)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.dots).visibility)
        // Only the move to index 1 is awaited.
        waitUntil("slideshow turns to the second banner after 5 s") { banners.currentItem == 1 }
    }

    @Test
    fun threeDHeaderSwitchesToTheThreeDTabAndThaiHeaderAndIconOpenThaiLottery() {
        val landing = launch(LandingActivity::class.java)
        val view = loaded(landing)
        // The Thai header and the icon must each open ThaiLotteryActivity, and each click is
        // checked against the next started activity.
        for (id in listOf(R.id.vgThaiLotteryHeader, R.id.ivThaiLottery)) {
            view.findViewById<View>(id).performClick()
            assertEquals(ThaiLotteryActivity::class.java.name, nextStarted(landing)!!.component!!.className)
        }
        view.findViewById<View>(R.id.vg3DHeader).performClick()
        idle()
        assertEquals(R.id.nav_calender_3d, landing.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId)
        assertTrue(landing.supportFragmentManager.fragments.filterIsInstance<Calender3DFragment>().single().isVisible)
        // The home fragment is hidden rather than removed, so it is still found here.
        assertTrue(home(landing).isHidden)
    }

    @Test
    fun aPostedTwoDArrivesThroughPusherAndRerendersWithoutANewLoad() {
        val landing = launch(LandingActivity::class.java)
        val fragment = home(landing)
        val view = loaded(landing)
        // Reflection reads the private channel field, and the test waits for the subscription
        // before it posts the entry.
        val channel = HomeFragment::class.java.getDeclaredField("channel").apply { isAccessible = true }
        waitUntil("subscribed to channel 2d") { (channel.get(fragment) as Channel?)?.isSubscribed == true }
        // The dialog from the first load is kept so the test can later show that no second load
        // opened a new one.
        val progress = latestDialog()

        val latest = LocalDate.parse(api.getHome().blockingFirst().twoD!!.date)
        // Posting for today or the home result's date, whichever is later, keeps the entry from
        // being dated before the result already shown.
        val date = maxOf(LocalDate.now(), latest)
        val old = view.text(R.id.tvResult2dHeader)
        // Adding 37 mod 100 always gives a value different from the current header: "48" becomes
        // "85", "70" becomes "07", and a non-numeric header gives "37". Without this the wait
        // below could pass at once.
        val twoD = "%02d".format(((old.toIntOrNull() ?: 0) + 37) % 100)
        // The set ends with the first digit and the value carries the second digit before its
        // decimals: for "85", set is "1,310.58" and value is "40,125.07".
        val set = "1,310.5${twoD[0]}"
        val value = "40,12${twoD[1]}.07"
        // The entry is for the PM session, so the checks below read the same E cells that show the
        // PM part in the first test.
        api.post2DEntry(Entry2DRequest("stub-secret", date.toString(), "11", "22", "33", "PM", set, value)).blockingFirst()

        waitUntil("live 2D $twoD") { view.text(R.id.tvResult2dHeader) == twoD }
        assertEquals(listOf(set, value, "11", "22", "33", twoD),
            listOf(R.id.tvSetE, R.id.tvValueE, R.id.tvModernE, R.id.tvInternetE, R.id.tvTWE, R.id.tvResult2dE).map { view.text(it) })
        // assertSame compares identity, so any new dialog, even one that is already hidden again,
        // fails the check.
        assertSame("no new home load (it would show a progress dialog)", progress, latestDialog())
    }
}
