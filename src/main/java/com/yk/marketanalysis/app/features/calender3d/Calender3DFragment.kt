/*
 * Shows a loaded ad, a vertical list of Myanmar3D results, and a year label above a 4-column grid
 * of twelve month cells. Its two PublishSubjects are the intents that Calender3DPresenter, taken
 * from the Koin scope, turns into Calender3DViewState values. render routes each state to a method
 * that fills an adapter or shows a dialog. onViewCreated builds the adapters and sets currentYear
 * before onStart asks for that year by month. The previous and next buttons step currentYear by
 * one and ask again with the same "year-01-1" string.
 */
package com.yk.marketanalysis.app.features.calender3d

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdRequest
import com.yk.marketanalysis.R
import com.yk.marketanalysis.app.base.BaseFragment
import com.yk.marketanalysis.data.model.Calender3DMonthItem
import com.yk.marketanalysis.domain.viewstate.Calender3DViewState
import com.yk.marketanalysis.utils.MetricsUtils
import com.yk.marketanalysis.utils.SpacesItemDecoration

import io.reactivex.subjects.PublishSubject

import java.util.Calendar

import kotlin.LazyThreadSafetyMode

import kotlinx.android.synthetic.main.fragment_calender_3d.*

import org.koin.android.ext.android.getKoinScope

class Calender3DFragment : BaseFragment<Calender3DViewState, Calender3DView, Calender3DPresenter>(),
    Calender3DView {

    /**
     * Intent stream for the flat Myanmar3D list; the presenter runs the interactor's request once
     * per emitted value, and its results reach renderHomeData.
     */
    private val getCalender3DRelay: PublishSubject<Any> = PublishSubject.create()

    /**
     * Intent stream carrying "year-01-1" strings; its results come back as Calender3DByMonthResult
     * and reach renderCalender3D.
     */
    private val getCalender3DByMonthRelay: PublishSubject<String> = PublishSubject.create()

    /**
     * Resolved on first use and then reused, so createPresenter hands the base class the same
     * presenter on every call.
     */
    private val mPresenter: Calender3DPresenter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<Calender3DPresenter>()
    }

    private var calender3DRecyclerAdapter: Calender3DRecyclerAdapter? = null

    /**
     * Year shown in tvYear and sent in every by-month request; it stays 0 until setUp runs with a
     * context.
     */
    private var currentYear = 0
    private var month3DItemRecyclerAdapter: Month3DItemRecyclerAdapter? = null

    /**
     * Twelve month items kept for the fragment's life. renderCalender3D overwrites their
     * threeDList in place, so a month missing from a new year's results ends up null instead of
     * keeping the previous year's data.
     */
    private val monthList = ArrayList<Calender3DMonthItem>()

    companion object {

        fun newInstance(): Calender3DFragment {
            return Calender3DFragment()
        }

    }

    override fun createPresenter(): Calender3DPresenter {
        return mPresenter
    }

    override fun getCalender3DIntent(): PublishSubject<Any> {
        return getCalender3DRelay
    }

    override fun getCalender3DByMonthIntent(): PublishSubject<String> {
        return getCalender3DByMonthRelay
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_calender_3d, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp()
        actions()
    }

    private fun actions() {
        llPre.setOnClickListener {
            showPrev()
        }
        llNext.setOnClickListener {
            showNext()
        }
    }

    private fun setUp() {
        val adRequest = AdRequest.Builder().build()
        advCalendar3D.loadAd(adRequest)

        context?.let {
            rv3D.addItemDecoration(
                SpacesItemDecoration(
                    orientation= DividerItemDecoration.VERTICAL,
                    space = MetricsUtils.convertDpToPixel(10, it),
                    isLast = false
                )
            )
            rv3D.setHasFixedSize(true)
            rv3D.isNestedScrollingEnabled = false
            val linearLayoutManager = LinearLayoutManager(
                it,
                RecyclerView.VERTICAL,
                false
            )
            rv3D.layoutManager = linearLayoutManager
            calender3DRecyclerAdapter = Calender3DRecyclerAdapter()
            rv3D.adapter = calender3DRecyclerAdapter

            currentYear = Calendar.getInstance().get(Calendar.YEAR)
            tvYear.text = currentYear.toString()

            // Cleared first, so running setUp again after the view is recreated still leaves
            // exactly twelve items numbered 1 to 12.
            monthList.clear()
            for (i in 1..12) {
                monthList.add(Calender3DMonthItem(month = i, threeDList = null))
            }

            // Four columns over twelve months give three rows of four. The grid stays empty until
            // the first by-month result, because only renderCalender3D passes monthList to its
            // adapter.
            val gridLayoutManager = GridLayoutManager(
                it,
                4
            )
            rv3DCalender.setHasFixedSize(true)
            rv3DCalender.layoutManager = gridLayoutManager
            month3DItemRecyclerAdapter = Month3DItemRecyclerAdapter()
            rv3DCalender.adapter = month3DItemRecyclerAdapter
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so coming back to the fragment reloads whichever year is in
        // currentYear. The day part "1" is not zero-padded, unlike the month.
        getCalender3DByMonthRelay.onNext("$currentYear-01-1")
    }

    /**
     * Progress shows the dialog, and every other branch dismisses it first; a state that matches
     * none of the five cases is ignored.
     */
    override fun render(viewState: Calender3DViewState) {
        when {
            viewState is Calender3DViewState.Progress -> {
                renderProgress()
            }
            viewState is Calender3DViewState.NetworkError -> {
                renderNetworkError()
            }
            viewState is Calender3DViewState.Error -> {
                renderError(viewState)
            }
            viewState is Calender3DViewState.Calender3DResult -> {
                renderHomeData(viewState)
            }
            viewState is Calender3DViewState.Calender3DByMonthResult -> {
                renderCalender3D(viewState)
            }
        }
    }

    private fun renderCalender3D(calender3DViewState: Calender3DViewState.Calender3DByMonthResult) {
        progressDialog.dismiss()

        val dataList = calender3DViewState.dataList
        // Each month gets the first non-empty result for it, or null when there is none
        monthList.forEach { item ->
            val filterMonth = dataList.find {
                item.month == it.month && it.threeD.isNotEmpty()
            }
            item.threeDList = filterMonth?.threeD
        }
        // The adapter copies these references into its own list, and this call is what redraws the
        // grid with the updated items.
        month3DItemRecyclerAdapter?.setDatas(monthList)
    }

    private fun renderProgress() {
        context?.let {
            progressDialog.show(it)
        }
    }

    private fun renderNetworkError() {
        progressDialog.dismiss()
        context?.let { it ->
            val builder = AlertDialog.Builder(it)
                .setTitle(resources.getString(R.string.oops))
                .setMessage(resources.getString(R.string.error_message_network))
                .setPositiveButton(resources.getString(R.string.retry)) { dialog, _ ->
                    dialog.dismiss()
                    // Retry asks for the shown year again.
                    getCalender3DByMonthRelay.onNext("$currentYear-01-1")
                }
            // Back press and outside touches cannot close the dialog, so its single Retry button
            // is the way out, and that button repeats the request for currentYear.
            builder.setCancelable(false)
            builder.create()
            builder.show()
        }
    }

    private fun renderError(viewState: Calender3DViewState.Error) {
        progressDialog.dismiss()
        context?.let {
            errorDialog.show(it, viewState.throwable.localizedMessage)
        }
    }

    private fun renderHomeData(viewState: Calender3DViewState.Calender3DResult) {
        progressDialog.dismiss()
        calender3DRecyclerAdapter?.setDatas(viewState.dataList)
    }

    private fun showPrev() {
        // tvYear updates before the request, so the label shows the new year while its months
        // load.
        currentYear = currentYear - 1
        tvYear.text = currentYear.toString()
        getCalender3DByMonthRelay.onNext("$currentYear-01-1")
    }

    private fun showNext() {
        // Same as showPrev with a step of +1; neither method bounds the year.
        currentYear = currentYear + 1
        tvYear.text = currentYear.toString()
        getCalender3DByMonthRelay.onNext("$currentYear-01-1")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
