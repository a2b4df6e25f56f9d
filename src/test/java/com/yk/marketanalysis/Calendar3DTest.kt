/*
 * Drives the landing screen's 3D calendar tab against the server. The shown year has one card per
 * month holding that month's 3D numbers, the current month's label and numbers are white, and prev
 * and next step by a year. Other tests cover retry after network errors and a presenter that must
 * keep the later year's answer when the earlier request answers more slowly.
 */
package com.yk.marketanalysis

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.yk.marketanalysis.app.features.calender3d.Calender3DFragment
import com.yk.marketanalysis.app.features.calender3d.Calender3DPresenter
import com.yk.marketanalysis.app.features.calender3d.Calender3DView
import com.yk.marketanalysis.app.features.landing.LandingActivity
import com.yk.marketanalysis.data.model.Calender3DByMonthResponse
import com.yk.marketanalysis.domain.executor.BackgroundThread
import com.yk.marketanalysis.domain.executor.MainThread
import com.yk.marketanalysis.domain.interactor.Calender3DInteractor
import com.yk.marketanalysis.domain.repository.ApiRepository
import com.yk.marketanalysis.domain.viewstate.Calender3DViewState
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.time.YearMonth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.koin.java.KoinJavaComponent.get

class Calendar3DTest : AppTest() {

    /**
     * Only laid-out children are read, so the checks need every card and number on screen.
     */
    private fun RecyclerView.rows() = (0 until childCount).map { getChildAt(it) }

    /** Runs action and waits for the year it asks for to be rendered. */
    private fun load(action: () -> Unit) {
        val before = latestDialog()
        action()
        // A new dialog must appear and be dismissed, as in the 2D calendar test.
        waitUntil("year rendered") { latestDialog() !== before && latestDialog()?.isShowing == false }
        idle()
    }

    @Test
    fun yearShowsTwelveMonthCardsWithTheirDrawsCurrentMonthHighlightedAndStepsByYear() {
        val landing = launch(LandingActivity::class.java)
        idle()
        load { landing.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.nav_calender_3d }
        val view = landing.supportFragmentManager.fragments.filterIsInstance<Calender3DFragment>().single().requireView()
        val now = YearMonth.now()
        // White text marks the highlighted month.
        val white = ContextCompat.getColor(landing, R.color.white)

        fun check(year: Int) {
            assertEquals("$year", view.findViewById<TextView>(R.id.tvYear).text.toString())
            // A year is requested as its January, such as 2025-01-1, and the answer is grouped as
            // month number to that month's 3D numbers.
            val draws = get<ApiRepository>(ApiRepository::class.java).getCalender3DByMonth("$year-01-1").blockingFirst().data
                .associate { it.month to it.threeD.map { d -> d.three_d } }
            val cards = view.findViewById<RecyclerView>(R.id.rv3DCalender).rows()
            assertEquals(listOf("JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"),
                cards.map { it.findViewById<TextView>(R.id.tvMonth).text.toString() })
            // A month absent from the answer must show no numbers.
            assertEquals((1..12).map { draws[it].orEmpty() },
                cards.map { card -> card.findViewById<RecyclerView>(R.id.rvNumbers).rows().map { it.findViewById<TextView>(R.id.tvNumber).text.toString() } })
            // Each card gets size + 1 flags, one for the label and then one per number. They are
            // true only for the current month of the current year, so in March a card with four
            // numbers expects five true flags.
            assertEquals("highlighted month and its numbers", (1..12).map { m -> (0..draws[m].orEmpty().size).map { year == now.year && m == now.monthValue } },
                cards.map { card -> (listOf(card.findViewById<TextView>(R.id.tvMonth)) + card.findViewById<RecyclerView>(R.id.rvNumbers).rows()
                    .map { it.findViewById<TextView>(R.id.tvNumber) }).map { it.currentTextColor == white } })
        }

        check(now.year)
        load { view.findViewById<View>(R.id.llPre).performClick() }
        check(now.year - 1)
        // Two steps forward from the previous year land on the next year.
        load { view.findViewById<View>(R.id.llNext).performClick() }
        load { view.findViewById<View>(R.id.llNext).performClick() }
        check(now.year + 1)
    }

    @Test
    fun retryAfterANetworkErrorLoadsTheYear() {
        stopServer()
        val landing = launch(LandingActivity::class.java)
        // The tab is selected without load, because the dialogs here are network-error alerts.
        landing.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.nav_calender_3d
        val view = landing.supportFragmentManager.fragments.filterIsInstance<Calender3DFragment>().single().requireView()
        retryNetworkErrors(2)
        // Twelve items, one per month, once the retried request succeeds.
        waitUntil("year after retry") { view.findViewById<RecyclerView>(R.id.rv3DCalender).adapter!!.itemCount == 12 }
    }

    /** 2024's request answers after 2025's, which was asked for later: 2025 stays rendered. */
    @Test
    fun aSlowerEarlierYearDoesNotOverwriteTheYearAskedForLast() {
        val earlier = Calender3DByMonthResponse(ArrayList())
        val later = Calender3DByMonthResponse(ArrayList())
        // The 2024 request answers after 300 ms, and the 2025 request answers at once.
        val slow = repositoryAnswering("2024-01-1", earlier, later)
        val presenter = Calender3DPresenter(Calender3DInteractor(get(MainThread::class.java), get(BackgroundThread::class.java), slow))
        val years = PublishSubject.create<String>()
        val rendered = mutableListOf<Calender3DViewState>()
        presenter.attachView(object : Calender3DView {
            override fun getCalender3DIntent() = Observable.never<Any>()
            override fun getCalender3DByMonthIntent(): Observable<String> = years
            override fun render(viewState: Calender3DViewState) { rendered += viewState }
        })
        years.onNext("2024-01-1")
        years.onNext("2025-01-1")
        // Waits past the slow answer, so that answer would have rendered last if it were kept.
        waitFor(600)
        assertSame(later.data, (rendered.last() as Calender3DViewState.Calender3DByMonthResult).dataList)
    }
}
