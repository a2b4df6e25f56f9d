/*
 * Shows a month grid of weekdays plus a list of 2D results, with a presenter feeding view states
 * back through render. Changing the month updates currentYear and currentMonth and the header,
 * then sends a "year-month-1" string on getCalender2DByMonthRelay. A Calender2DByMonthResult
 * rebuilds the grid for the shown month and gives each day the twoD entry whose date equals its
 * engDate. Order matters: onViewCreated sets the current month and the adapters before onStart
 * sends the first request, and renderCalender2D fills the grid only after setCalenderView has
 * created its adapter.
 */
package com.yk.marketanalysis.app.features.calender2d

import android.content.Context
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.gms.ads.AdRequest
import com.yk.marketanalysis.R
import com.yk.marketanalysis.app.base.BaseFragment
import com.yk.marketanalysis.data.model.Calender2DDayItem
import com.yk.marketanalysis.domain.viewstate.Calender2DViewState
import com.yk.marketanalysis.utils.DateTimeUtils
import com.yk.marketanalysis.utils.MetricsUtils
import com.yk.marketanalysis.utils.SpacesItemDecoration

import io.reactivex.subjects.PublishSubject

import java.util.Calendar
import java.util.GregorianCalendar

import kotlinx.android.synthetic.main.fragment_calender_2d.*

import org.koin.android.ext.android.getKoinScope

import timber.log.Timber

class Calender2DFragment :
    BaseFragment<Calender2DViewState, Calender2DView, Calender2DPresenter>(),
    Calender2DView {
    /**
     * The presenter gets these subjects through the Calender2DView intent getters and reacts to
     * what is emitted on them.
     */
    private val getCalender2DRelay: PublishSubject<Any> = PublishSubject.create()
    private val getCalender2DByMonthRelay: PublishSubject<String> = PublishSubject.create()
    /**
     * Fetched lazily from the Koin scope, so createPresenter returns the same instance every time
     * it is called.
     */
    private val mPresenter: Calender2DPresenter by lazy {
        getKoinScope().get<Calender2DPresenter>()
    }
    private var monthItemRecyclerAdapter: MonthItemRecyclerAdapter? = null
    /**
     * currentMonth is zero-based like Calendar.MONTH, so request strings and month names use
     * currentMonth + 1.
     */
    private var currentYear = 0
    private var currentMonth = 0
    private var dateList: ArrayList<Calender2DDayItem> = ArrayList()
    /**
     * Set by createGridItemList only when day 1 or the last day falls on a weekday, and not
     * cleared otherwise, so they can still point at items from an earlier month.
     */
    private var firstDayOfM: Calender2DDayItem? = null
    private var lastDayOfM: Calender2DDayItem? = null
    private var calender2DRecyclerAdapter: Calender2DRecyclerAdapter? = null

    companion object {
        fun newInstance() = Calender2DFragment()
    }

    override fun createPresenter(): Calender2DPresenter {
        return mPresenter
    }

    override fun getCalender2DIntent(): PublishSubject<Any> {
        return getCalender2DRelay
    }

    override fun getCalender2DByMonthIntent(): PublishSubject<String> {
        return getCalender2DByMonthRelay
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_calender_2d, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp()
        actions()
        // This must run before onStart so the first request uses today's year and month instead of
        // the initial 0 and 0, which would give "0-1-1".
        setCalenderView()
    }

    private fun actions() {
        llPre.setOnClickListener {
            context?.let { context -> showPrev(context) }
        }

        llNext.setOnClickListener {
            context?.let { context -> showNext(context) }
        }
    }

    private fun setUp() {
        val adRequest: AdRequest = AdRequest.Builder().build()
        advCalendar2D.loadAd(adRequest)
        rv2D.addItemDecoration(
            SpacesItemDecoration(
                LinearLayoutManager.VERTICAL,
                MetricsUtils.convertDpToPixel(10, context),
                false
            )
        )
        rv2D.setHasFixedSize(true)
        rv2D.isNestedScrollingEnabled = false
        val rvLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rv2D.layoutManager = rvLayoutManager
        calender2DRecyclerAdapter = Calender2DRecyclerAdapter()
        rv2D.adapter = calender2DRecyclerAdapter
    }

    override fun onStart() {
        super.onStart()
        // For example, March 2024 has currentMonth 2 and sends "2024-3-1". Because this runs on
        // every start, returning to the fragment fetches the shown month again.
        getCalender2DByMonthRelay.onNext("${currentYear}-${currentMonth + 1}-1")
    }

    override fun render(viewState: Calender2DViewState) {
        when (viewState) {
            is Calender2DViewState.Progress -> {
                renderProgress()
            }
            is Calender2DViewState.NetworkError -> {
                renderNetworkError()
            }
            is Calender2DViewState.Error -> {
                renderError(viewState)
            }
            is Calender2DViewState.Calender2DResult -> {
                renderHomeData(viewState)
            }
            is Calender2DViewState.Calender2DByMonthResult -> {
                renderCalender2D(viewState)
            }
        }
    }

    private fun renderProgress() {
        context?.let { progressDialog.show(it) }
    }

    private fun renderNetworkError() {
        progressDialog.dismiss()
        context?.let {
            // Not cancelable, so the dialog closes only through the retry button, which asks for
            // the shown month again.
            val builder = AlertDialog.Builder(it)
                .setTitle(resources.getString(R.string.oops))
                .setMessage(resources.getString(R.string.error_message_network))
                .setPositiveButton(resources.getString(R.string.retry)) { dialog, _ ->
                    dialog.dismiss()
                    getCalender2DByMonthRelay.onNext("${currentYear}-${currentMonth + 1}-1")
                }
            builder.setCancelable(false)
            builder.create()
            builder.show()
        }
    }

    private fun renderError(viewState: Calender2DViewState.Error) {
        progressDialog.dismiss()
        // Uses the throwable's localized message, so the dialog text depends on the error that
        // reached the presenter.
        context?.let { errorDialog.show(it, viewState.throwable.localizedMessage) }
    }

    private fun renderHomeData(viewState: Calender2DViewState.Calender2DResult) {
        progressDialog.dismiss()
        calender2DRecyclerAdapter?.setDatas(viewState.dataList)
    }

    private fun renderCalender2D(viewState: Calender2DViewState.Calender2DByMonthResult) {
        context?.let {
            progressDialog.dismiss()
            // The grid is rebuilt from currentYear and currentMonth rather than from the result,
            // so it follows whatever month is on screen when the result arrives.
            dateList = createGridItemList(it, currentYear, currentMonth)
            // A day with no entry of the same date gets a null twoD. When dates repeat,
            // firstOrNull takes the first match.
            dateList.forEach { item -> item.twoD = viewState.dataList.firstOrNull { it.date == item.engDate }?.twoD }
            monthItemRecyclerAdapter?.setDatas(dateList)
        }
    }

    private fun setCalenderView() {
        context?.let { context ->
            val cal = Calendar.getInstance()
            val year = cal[Calendar.YEAR]
            val month = cal[Calendar.MONTH]
            currentYear = year
            currentMonth = month
            tvMonth.text =
                DateTimeUtils.getMonthAsString(currentMonth + 1) + ", " + currentYear
            // Five columns fit Monday to Friday, because createGridItemList leaves out every
            // Saturday and Sunday.
            val gridLayoutManager = GridLayoutManager(context, 5)
            rv.setHasFixedSize(true)
            rv.layoutManager = gridLayoutManager
            monthItemRecyclerAdapter = MonthItemRecyclerAdapter(context)
            rv.adapter = monthItemRecyclerAdapter
        }
    }

    private fun createGridItemList(
        context: Context,
        year: Int,
        month: Int
    ): ArrayList<Calender2DDayItem> {
        val currentTimeCalender = GregorianCalendar()
        // The Kotlin indexed set maps to set(year, month, 1), which moves the calendar to the
        // first of the month.
        currentTimeCalender[year, month] = 1
        val dateItems: ArrayList<Calender2DDayItem> = ArrayList()
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so firstDayOfMonth - 1 days of the
        // previous month come before day 1.
        val firstDayOfMonth = currentTimeCalender[Calendar.DAY_OF_WEEK]
        val daysPrevMonth = getDaysOfPrevM(month, year)
        var numberOfDays = numOfDayInMonth(month, year)
        // For example, if the 1st is a Wednesday (4) and the previous month has 31 days, firstDay
        // starts at 31 - 3 + 1 = 29. The loop then visits 29 (Sunday, skipped), 30 and 31, so
        // Monday and Tuesday fill the columns before Wednesday the 1st.
        var firstDay = daysPrevMonth - (firstDayOfMonth - 1) + 1
        var prevYear: Int
        var prevMonth: Int
        for (i in 0 until firstDayOfMonth - 1) {
            // January (0) borrows from December of the year before.
            prevMonth = if (month == 0) {
                11
            } else {
                month - 1
            }
            prevYear = if (month == 0) {
                year - 1
            } else {
                year
            }
            val calendar = Calendar.getInstance()
            calendar.set(prevYear, prevMonth, firstDay)

            // Calendar.getInstance keeps the current time of day and replaces only the date
            // fields.
            if (calendar[Calendar.DAY_OF_WEEK] != Calendar.SATURDAY && calendar[Calendar.DAY_OF_WEEK] != Calendar.SUNDAY) {
                // dateStatus 0 marks these leading days as belonging to the previous month.
                dateItems.add(createMonthGridItem(context, prevYear, prevMonth, firstDay, 0, false))
            }
            firstDay++
        }
        for (i in 1..numberOfDays) {
            prevYear = year
            prevMonth = month
            val calendar = Calendar.getInstance()
            calendar.set(prevYear, prevMonth, i)
            if (calendar[Calendar.DAY_OF_WEEK] != Calendar.SATURDAY && calendar[Calendar.DAY_OF_WEEK] != Calendar.SUNDAY) {
                // DateUtils.isToday compares against the device's current date, so only the real
                // today is marked.
                val isToday = DateUtils.isToday(calendar.timeInMillis)
                // dateStatus 1 marks days of the shown month.
                val item = createMonthGridItem(context, year, month, i, 1, isToday)
                dateItems.add(item)
                if (i == 1) firstDayOfM = item
                if (i == numberOfDays) lastDayOfM = item
            }
        }
        Timber.e(dateItems.size.toString())
        return dateItems
    }

    /**
     * @param year           year
     * @param month          month
     * @param day            day
     * @param dateStatus     0 = last month
     *                       1 = current month
     * @param isToday        whether the day is the current day
     */
    private fun createMonthGridItem(
        context: Context,
        year: Int,
        month: Int,
        day: Int,
        dateStatus: Int,
        isToday: Boolean
    ): Calender2DDayItem {
        val gridCalendar = GregorianCalendar()
        // The new calendar keeps the current time of day, and only year, month and day are set.
        gridCalendar[year, month] = day
        return Calender2DDayItem(
            context,
            gridCalendar,
            dateStatus,
            isToday,
            null
        )
    }

    /**
     * Wraps January to December of the previous year. For example, month 0 in 2024 returns
     * numOfDayInMonth(11, 2023), which is 31.
     */
    private fun getDaysOfPrevM(month: Int, year: Int): Int {
        var prevMonth = month
        var prevYear = year
        if (month == 0) {
            prevMonth = 11
            prevYear--
        } else prevMonth -= 1
        return numOfDayInMonth(prevMonth, prevYear)
    }

    private fun numOfDayInMonth(month: Int, year: Int): Int {
        // The index is a zero-based month, so month must be between 0 and 11.
        var numbers = intArrayOf(
            31, 28, 31, 30, 31, 30, 31, 31, 30, 31,
            30, 31
        )[month]
        // Only February (index 1) changes, for example 29 days in 2024. isLeapYear applies the
        // Gregorian leap-year rule.
        if (GregorianCalendar().isLeapYear(year) && month == 1) numbers += 1
        return numbers
    }

    private fun showPrev(context: Context) {
        // Going back from January sets month 11 and moves to the previous year.
        currentMonth--
        if (currentMonth < 0) {
            currentMonth = 11
            currentYear--
        }
        tvMonth.text =
            DateTimeUtils.getMonthAsString(currentMonth + 1) + ", " + currentYear

        // The grid adapter is not given this list. It keeps showing the old month until
        // renderCalender2D builds the list again for the fetched data.
        dateList = createGridItemList(
            context, currentYear,
            currentMonth
        )
        getCalender2DByMonthRelay.onNext("${currentYear}-${currentMonth + 1}-1")
    }

    private fun showNext(context: Context) {
        // Going forward from December sets month 0 and moves to the next year.
        currentMonth++
        if (currentMonth > 11) {
            currentMonth = 0
            currentYear++
        }
        tvMonth.text =
            DateTimeUtils.getMonthAsString(currentMonth + 1) + ", " + currentYear

        dateList = createGridItemList(
            context, currentYear,
            currentMonth
        )
        getCalender2DByMonthRelay.onNext("${currentYear}-${currentMonth + 1}-1")
    }
}
