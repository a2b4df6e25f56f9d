/*
 * Drives the landing screen's 2D calendar tab against the server and checks its month grid. The
 * title reads like "March, 2025", only weekday cells appear in five columns, and each day shows
 * its closed or open state with its AM and PM 2D. An open day opens a detail dialog that survives
 * recreation. Other tests cover retry after network errors, stepping across years and a leap
 * February, and a presenter that must render the month asked for last. load waits for a fresh
 * dialog to appear and close again, so each action it wraps must raise one.
 */
package com.yk.marketanalysis

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.yk.marketanalysis.app.features.calender2d.Calender2DFragment
import com.yk.marketanalysis.app.features.calender2d.Calender2DPresenter
import com.yk.marketanalysis.app.features.calender2d.Calender2DView
import com.yk.marketanalysis.app.features.landing.LandingActivity
import com.yk.marketanalysis.data.model.Calender2DByMonthResponse
import com.yk.marketanalysis.domain.executor.BackgroundThread
import com.yk.marketanalysis.domain.executor.MainThread
import com.yk.marketanalysis.domain.interactor.Calender2DInteractor
import com.yk.marketanalysis.domain.repository.ApiRepository
import com.yk.marketanalysis.domain.viewstate.Calender2DViewState
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.Year
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

class Calendar2DTest : AppTest() {

    private lateinit var controller: ActivityController<LandingActivity>
    private lateinit var landing: LandingActivity
    private lateinit var view: View

    /**
     * Looked up on each use, so it gives whatever repository Koin holds in the current test.
     */
    private val api get() = get<ApiRepository>(ApiRepository::class.java)

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /** Runs action (opening the tab, prev, next) and waits for the month it asks for to be rendered. */
    private fun load(action: () -> Unit) {
        // Keeps the dialog from before the action, so a dialog left from an earlier load is not
        // taken as the end of this one.
        val before = latestDialog()
        action()
        // !== compares identity: the action must have shown a new dialog, and that dialog must be
        // dismissed again.
        waitUntil("month rendered") { latestDialog() !== before && latestDialog()?.isShowing == false }
        // Lets the RecyclerView lay out its cells after the data arrives, since grid reads its
        // children.
        idle()
    }

    private fun openTab(wait: Boolean = true) {
        controller = Robolectric.buildActivity(LandingActivity::class.java).setup()
        landing = controller.get()
        // Lets the landing screen settle before the tab is switched.
        idle()
        val select = { landing.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.nav_calender_2d }
        // Without waiting, the caller deals with the dialogs itself, as the network-error test
        // does.
        if (wait) load(select) else select()
        // single() fails if no calendar fragment, or more than one, is attached.
        view = landing.supportFragmentManager.fragments.filterIsInstance<Calender2DFragment>().single().requireView()
    }

    private fun step(button: Int) = load { view.findViewById<View>(button).performClick() }

    /**
     * Checks the grid shows month: its weekdays only, each in its Monday-to-Friday column after
     * hidden leading cells, and returns the cells of those days.
     */
    private fun grid(month: YearMonth): Map<LocalDate, View> {
        assertEquals(month.month.getDisplayName(TextStyle.FULL, Locale.US) + ", " + month.year, view.text(R.id.tvMonth))
        val rv = view.findViewById<RecyclerView>(R.id.rv)
        // Only laid-out children are read, so the count check below needs every adapter item on
        // screen.
        val cells = (0 until rv.childCount).map { rv.getChildAt(it) }
        assertEquals(rv.adapter!!.itemCount, cells.size)
        // Weekdays only; for example, if the 1st falls on a Sunday, days starts at Monday the 2nd.
        val days = (1..month.lengthOfMonth()).map { month.atDay(it) }.filter { it.dayOfWeek < DayOfWeek.SATURDAY }
        // The first cell with a visible date; the cells before it pad out the first week.
        val first = cells.indexOfFirst { it.shown(R.id.llDate) }
        assertTrue("leading cells are hidden", cells.take(first).none { it.shown(R.id.llDate) })
        assertEquals("$month", days.map { "${it.dayOfMonth}" }, cells.drop(first).map { it.text(R.id.tvDate) })
        // Monday has value 1 and maps to column 0, and Friday maps to 4; if the 1st is a
        // Wednesday, first must be 2, and 2 % 5 gives column 2.
        days.forEachIndexed { i, day -> assertEquals("column of $day", day.dayOfWeek.value - 1, (first + i) % 5) }
        return days.zip(cells.drop(first)).toMap()
    }

    /** Checks each day's cell against the server's 2D for month. */
    private fun values(month: YearMonth, cells: Map<LocalDate, View>) {
        // The month is asked for as year-month-day without zero padding, such as 2025-3-1, and the
        // answer is keyed by parsed date.
        val data = api.getCalender2DByMonth("${month.year}-${month.monthValue}-1").blockingFirst().data
            .associate { LocalDate.parse(it.date) to it.twoD }
        for ((day, cell) in cells) {
            val twoD = data[day]
            // A day absent from the answer must show neither the closed nor the open layout.
            assertEquals("$day closed", twoD?.is_close_day == true, cell.shown(R.id.llClose))
            assertEquals("$day open", twoD?.is_close_day == false, cell.shown(R.id.llOpen))
            if (twoD?.is_close_day == false) {
                // A session without a 2D must have its text view hidden, which gives null on both
                // sides.
                assertEquals(listOf(twoD.am?.two_d, twoD.pm?.two_d), listOf(R.id.tvAM, R.id.tvPM).map { id ->
                    cell.findViewById<TextView>(id).takeIf { it.visibility == View.VISIBLE }?.text?.toString()
                })
            }
        }
    }

    @Test
    fun monthShowsEachDaysTwoDClosedDaysAndOpenDayDialog() {
        openTab()
        var month = YearMonth.now()
        values(month, grid(month))
        // Steps back month by month from now to the month of the first closed day the server
        // knows; the loop expects that day to lie no later than the current month.
        val closed = api.getCalender2D().blockingFirst().data.first { it.is_close_day == true }
        val closedMonth = YearMonth.from(LocalDate.parse(closed.date))
        while (month > closedMonth) {
            step(R.id.llPre)
            month = month.minusMonths(1)
        }
        val cells = grid(month)
        values(month, cells)

        // Tapping a closed day must open no dialog tagged 2D.
        cells.getValue(LocalDate.parse(closed.date)).findViewById<View>(R.id.llDate).performClick()
        idle()
        assertNull(landing.supportFragmentManager.findFragmentByTag("2D"))

        // Picks a day in the grid whose 2D has both sessions, so every dialog field has a value to
        // compare.
        val (day, twoD) = api.getCalender2DByMonth("${month.year}-${month.monthValue}-1").blockingFirst().data
            .map { LocalDate.parse(it.date) to it.twoD!! }.first { it.first in cells && it.second.am != null && it.second.pm != null }
        cells.getValue(day).findViewById<View>(R.id.llDate).performClick()
        idle()
        val am = twoD.am!!
        val pm = twoD.pm!!
        fun check(activity: LandingActivity) {
            val dialog = (activity.supportFragmentManager.findFragmentByTag("2D") as DialogFragment).requireView()
            // The heading follows EEE, d MMM, yyyy, for example Thu, 2 Jan, 2025.
            assertEquals(day.format(DateTimeFormatter.ofPattern("EEE, d MMM, yyyy", Locale.US)), dialog.text(R.id.tvDate2d))
            assertEquals(
                listOf(am.set, am.`val`, am.modern, am.internet, am.two_d, am.tw, pm.set, pm.`val`, pm.modern, pm.internet, pm.two_d, pm.tw),
                listOf(R.id.tvSetM, R.id.tvValueM, R.id.tvModernM, R.id.tvInternetM, R.id.tvResult2dM, R.id.tvTWM,
                    R.id.tvSetE, R.id.tvValueE, R.id.tvModernE, R.id.tvInternetE, R.id.tvResult2dE, R.id.tvTWE).map { dialog.text(it) })
        }
        check(landing)
        // Shown again as it was when the screen is recreated.
        check(controller.recreate().get())
    }

    @Test
    fun retryAfterANetworkErrorLoadsTheMonth() {
        // With the server down, opening the tab raises network-error alerts; retryNetworkErrors
        // waits for two, restarts the server and taps Retry on each.
        stopServer()
        openTab(wait = false)
        retryNetworkErrors(2)
        // Waits on the adapter instead of load, because the dialogs in this test are the error
        // alerts.
        waitUntil("month after retry") { view.findViewById<RecyclerView>(R.id.rv).adapter!!.itemCount > 0 }
        idle()
        values(YearMonth.now(), grid(YearMonth.now()))
    }

    /** January's request answers after February's, which was asked for later: February stays rendered. */
    @Test
    fun aSlowerEarlierMonthDoesNotOverwriteTheMonthAskedForLast() {
        // The names only tell the answers apart; assertSame below compares the data lists by
        // identity.
        val january = Calender2DByMonthResponse("January", ArrayList())
        val february = Calender2DByMonthResponse("February", ArrayList())
        // The January request answers after 300 ms, and every other request answers at once.
        val slow = repositoryAnswering("2025-1-1", january, february)
        val presenter = Calender2DPresenter(Calender2DInteractor(get(MainThread::class.java), get(BackgroundThread::class.java), slow))
        val months = PublishSubject.create<String>()
        val rendered = mutableListOf<Calender2DViewState>()
        presenter.attachView(object : Calender2DView {
            // The other intent never emits, so only month requests reach the presenter.
            override fun getCalender2DIntent() = Observable.never<Any>()
            override fun getCalender2DByMonthIntent(): Observable<String> = months
            override fun render(viewState: Calender2DViewState) { rendered += viewState }
        })
        months.onNext("2025-1-1")
        months.onNext("2025-2-1")
        // 600 ms is twice the slow delay, enough for the late January answer to arrive if it is
        // not dropped.
        waitFor(600)
        assertSame(february.data, (rendered.last() as Calender2DViewState.Calender2DByMonthResult).dataList)
    }

    /** Next to the first leap February ahead (crossing December to January), then back a year (crossing January to December). */
    @Test
    fun monthGridKeepsWeekdaysInTheirColumnsAcrossMonthsYearsAndLeapFebruary() {
        openTab()
        var month = YearMonth.now()
        grid(month)
        // The first leap year after this one; from 2025 the loop stops at 2028, so the steps
        // forward always cross a December-to-January boundary.
        var leap = month.year + 1
        while (!Year.isLeap(leap.toLong())) leap++
        val target = YearMonth.of(leap, 2)
        while (month < target) {
            step(R.id.llNext)
            month = month.plusMonths(1)
            grid(month)
        }
        // Twelve steps back from that February pass from January back to December.
        repeat(12) {
            step(R.id.llPre)
            month = month.minusMonths(1)
            grid(month)
        }
    }
}
