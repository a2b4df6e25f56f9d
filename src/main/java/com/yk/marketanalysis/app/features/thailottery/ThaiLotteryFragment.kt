/*
 * Shows the latest Thai lottery draw and lets the user check a ticket number. Two PublishSubjects
 * serve as intents, exposed through getThaiLotteryIntent and checkThaiLotteryIntent. onStart and
 * the network-error Retry button emit on the first. A search from the icon or the keyboard sends
 * the cleaned number on the second. View states come back through render, which splits draw
 * results by prize size into four adapters, and opens a result dialog for a check using the number
 * kept in lotteryNumber.
 */
package com.yk.marketanalysis.app.features.thailottery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.yk.marketanalysis.R
import com.yk.marketanalysis.app.base.BaseFragment
import com.yk.marketanalysis.domain.viewstate.ThaiLotteryViewState
import com.yk.marketanalysis.utils.DateTimeUtils

import io.reactivex.subjects.PublishSubject

import kotlin.LazyThreadSafetyMode

import kotlinx.android.synthetic.main.fragment_thai_lottery.*

import org.koin.android.ext.android.getKoinScope

class ThaiLotteryFragment : BaseFragment<ThaiLotteryViewState, ThaiLotteryView, ThaiLotteryPresenter>(),
    ThaiLotteryView {

    companion object {
        fun newInstance(): ThaiLotteryFragment = ThaiLotteryFragment()
    }

    /**
     * These are created in setup and stay null until onViewCreated, so the safe calls in
     * renderThaiLotteryResult skip any update that arrives earlier.
     */
    private var xLargeAdapter: ThaiLotteryXLargeRecyclerAdapter? = null
    private var largeAdapter: ThaiLotteryLargeRecyclerAdapter? = null
    private var mediumAdapter: ThaiLotteryMediumRecyclerAdapter? = null
    private var smallAdapter: ThaiLotterySmallRecyclerAdapter? = null

    /**
     * Emits a bare Any as a signal to load the draw; the value carries no data.
     */
    private val getThaiLotteryRelay: PublishSubject<Any> = PublishSubject.create()
    private val checkThaiLotteryResultRelay: PublishSubject<String> = PublishSubject.create()

    /**
     * The presenter is resolved from the Koin scope on first access and then cached, so
     * createPresenter returns the same instance each time.
     */
    private val mPresenter: ThaiLotteryPresenter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<ThaiLotteryPresenter>()
    }

    /**
     * Holds the last searched number so that renderCheckThaiLotteryResult can still pass it after
     * the edit text has been cleared.
     */
    private var lotteryNumber: String = ""

    override fun createPresenter(): ThaiLotteryPresenter {
        return mPresenter
    }

    override fun getThaiLotteryIntent(): PublishSubject<Any> {
        return getThaiLotteryRelay
    }

    override fun checkThaiLotteryIntent(): PublishSubject<String> {
        return checkThaiLotteryResultRelay
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_thai_lottery, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setup()
        actions()
    }

    /**
     * Requests the draw on every start, so returning to the screen reloads it.
     */
    override fun onStart() {
        super.onStart()
        getThaiLotteryRelay.onNext(Any())
    }

    /**
     * Sets up one list per prize size. XL and S are vertical columns, L is a 2-column grid and M
     * is a 3-column grid. Nested scrolling is off on each, so none of them scrolls on its own.
     */
    private fun setup() {
        rvXLarge.setHasFixedSize(true)
        rvXLarge.isNestedScrollingEnabled = false
        val xLargeLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvXLarge.layoutManager = xLargeLayoutManager
        xLargeAdapter = ThaiLotteryXLargeRecyclerAdapter()
        rvXLarge.adapter = xLargeAdapter

        rvLarge.setHasFixedSize(true)
        rvLarge.isNestedScrollingEnabled = false
        val largeLayoutManager = GridLayoutManager(context, 2)
        rvLarge.layoutManager = largeLayoutManager
        largeAdapter = ThaiLotteryLargeRecyclerAdapter()
        rvLarge.adapter = largeAdapter

        rvMedium.setHasFixedSize(true)
        rvMedium.isNestedScrollingEnabled = false
        val mediumLayoutManager = GridLayoutManager(context, 3)
        rvMedium.layoutManager = mediumLayoutManager
        mediumAdapter = ThaiLotteryMediumRecyclerAdapter()
        rvMedium.adapter = mediumAdapter

        rvSmall.setHasFixedSize(true)
        rvSmall.isNestedScrollingEnabled = false
        val smallLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvSmall.layoutManager = smallLayoutManager
        smallAdapter = ThaiLotterySmallRecyclerAdapter()
        rvSmall.adapter = smallAdapter
    }

    private fun actions() {
        ivBack.setOnClickListener {
            activity?.finish()
        }

        ivSearch.setOnClickListener {
            checkThaiLottery()
        }

        // Returning false leaves the action unconsumed, so the keyboard's default handling still
        // runs after a search.
        edtSearch.setOnEditorActionListener { v, actionId, event ->
            if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                checkThaiLottery()
            }
            false
        }
    }

    private fun checkThaiLottery() {
        // Empty or whitespace-only input sends nothing.
        if(edtSearch.text.toString().isBlank()) {
            return
        }

        // Trims both ends, then removes inner spaces: "  12 3456 " becomes "123456". Only space
        // characters inside the text are removed.
        lotteryNumber = edtSearch.text.toString().trim().replace(" ", "")

        // The field is cleared before the number is emitted; the value survives in lotteryNumber.
        edtSearch.setText("")

        checkThaiLotteryResultRelay.onNext(lotteryNumber)
    }

    /**
     * Nothing leaves the screen unchanged. Every other state except Progress first dismisses the
     * progress dialog.
     */
    override fun render(viewState: ThaiLotteryViewState) {
        when (viewState) {
            is ThaiLotteryViewState.Progress -> renderProgress()
            is ThaiLotteryViewState.NetworkError -> renderNetworkError()
            is ThaiLotteryViewState.Error -> renderError(viewState)
            is ThaiLotteryViewState.ThaiLotteryResult -> renderThaiLotteryResult(viewState)
            is ThaiLotteryViewState.CheckThaiLotteryResult -> renderCheckThaiLotteryResult(viewState)
            is ThaiLotteryViewState.Nothing -> {}
        }
    }

    private fun renderProgress() {
        context?.let { progressDialog.show(it) }
    }

    private fun renderNetworkError() {
        progressDialog.dismiss()
        context?.let {
            AlertDialog.Builder(it)
                .setTitle(resources.getString(R.string.oops))
                .setMessage(resources.getString(R.string.error_message_network))
                .setPositiveButton(resources.getString(R.string.retry)) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    // Retry sends the load-draw signal again, not the last ticket check.
                    getThaiLotteryRelay.onNext(Any())
                }
                .apply {
                    // The dialog is not cancelable, so it closes only through Retry.
                    setCancelable(false)
                    create()
                    show()
                }
        }
    }

    private fun renderError(viewState: ThaiLotteryViewState.Error) {
        progressDialog.dismiss()
        context?.let { errorDialog.show(it, viewState.throwable.localizedMessage) }
    }

    private fun renderThaiLotteryResult(viewState: ThaiLotteryViewState.ThaiLotteryResult) {
        progressDialog.dismiss()

        // A null date is passed on as an empty string.
        tvDate.text = DateTimeUtils.getDate(viewState.thaiLottery.date ?: "")

        // is_confirm is a nullable Boolean: only true shows cvCheck, while false or null hides it.
        if(viewState.thaiLottery.is_confirm == true) {
            cvCheck.visibility = View.VISIBLE
        }
        else {
            cvCheck.visibility = View.GONE
        }

        // Each prize goes to the adapter whose size code matches exactly. A prize with any other
        // code appears in no list, and a null prize list clears all four.
        xLargeAdapter?.setDataList(viewState.thaiLottery.prize?.filter { v -> v?.size == "XL" } ?: emptyList())
        largeAdapter?.setDataList(viewState.thaiLottery.prize?.filter { v -> v?.size == "L" } ?: emptyList())
        mediumAdapter?.setDataList(viewState.thaiLottery.prize?.filter { v -> v?.size == "M" } ?: emptyList())
        smallAdapter?.setDataList(viewState.thaiLottery.prize?.filter { v -> v?.size == "S" } ?: emptyList())
    }

    private fun renderCheckThaiLotteryResult(viewState: ThaiLotteryViewState.CheckThaiLotteryResult) {
        progressDialog.dismiss()
        // lotteryNumber still holds the searched number here. It is cleared right after, so a
        // second check result that arrives without a new search passes an empty string.
        val dialog = ThaiLotteryResultDialogFragment.newInstance(
            viewState.checkThaiLotteryResponse.data,
            viewState.checkThaiLotteryResponse.message,
            lotteryNumber
        )
        dialog.show(childFragmentManager, "ThaiLotteryResult")

        lotteryNumber = ""
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
