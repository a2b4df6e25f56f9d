/*
 * A Mosby MVI fragment that shows recent 2D results and an optional prediction image. Each onStart
 * pushes an event into getLuckyNumberRelay. CardPresenter turns that event into LuckyViewState
 * values, which arrive in render. The stored app version is read once in onViewCreated, which runs
 * before onStart, so it is already loaded when a result renders.
 */
package com.yk.marketanalysis.app.features.card

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.yk.marketanalysis.R
import com.yk.marketanalysis.app.base.BaseFragment
import com.yk.marketanalysis.app.features.lucky.Last5Days2DRecyclerAdapter
import com.yk.marketanalysis.data.model.AppVersionResult
import com.yk.marketanalysis.data.storage.InternalStorageManager
import com.yk.marketanalysis.domain.viewstate.LuckyViewState
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_card.*
import org.koin.android.ext.android.inject

class CardFragment
    : BaseFragment<LuckyViewState,
        CardView,
        CardPresenter>(),
        CardView {

    companion object {
        fun newInstance() = CardFragment()
    }

    private val internalStorageManager: InternalStorageManager by inject()

    // Injected by Koin and handed to Mosby through createPresenter.
    private val mPresenter by inject<CardPresenter>()

    // -------------------------- Data --------------------------
    private var appVersionResult: AppVersionResult? = null
    // -------------------------- Data ---------------------------

    override fun createPresenter(): CardPresenter {
        return mPresenter
    }

    // -------------------------- Rx --------------------------

    private val getLuckyNumberRelay: PublishSubject<Any> = PublishSubject.create()

    // The presenter subscribes to this subject. A PublishSubject passes on only the events that
    // come after a subscription, so anything emitted before binding is lost.
    override fun getLuckyNumberIntent(): PublishSubject<Any> {
        return getLuckyNumberRelay
    }

    // -------------------------- Rx ---------------------------

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUp()
        actions()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so coming back to the screen fetches the lucky numbers again.
        getLuckyNumberRelay.onNext(Any())
    }

    private fun setUp() {
        // Loads the cached version data, whose sure_number later decides whether the prediction
        // image appears.
        appVersionResult = internalStorageManager.getAppVersion()
    }

    private fun actions() {

    }

    // Sends each view state to its own renderer. Progress shows the dialog, and every other state
    // dismisses it.
    override fun render(viewState: LuckyViewState) {
        when (viewState) {
            is LuckyViewState.Progress -> {
                renderProgress()
            }
            is LuckyViewState.NetworkError -> {
                renderNetworkError()
            }
            is LuckyViewState.Error -> {
                renderError(viewState)
            }
            is LuckyViewState.LuckyNumberResult -> {
                renderLuckyNumberResult(viewState)
            }
        }
    }

    private fun renderProgress() {
        context?.let {
            progressDialog.show(it)
        }
    }

    // The dialog can't be cancelled, so the user has to press retry, which emits on the same relay
    // and starts a new request through the presenter.
    private fun renderNetworkError() {
        progressDialog.dismiss()
        context?.let {
            val builder = AlertDialog.Builder(it)
                    .setTitle(resources.getString(R.string.oops))
                    .setMessage(resources.getString(
                            R.string.error_message_network)
                    )
                    .setPositiveButton(resources.getString(R.string.retry))
                    { dialog, _ ->
                        dialog.dismiss()
                        getLuckyNumberRelay.onNext(Any())
                    }
            builder.setCancelable(false)
            builder.create()
            builder.show()
        }
    }

    // Shows the throwable's localized message in the shared error dialog.
    private fun renderError(e : LuckyViewState.Error) {
        progressDialog.dismiss()
        context?.let {
            errorDialog.show(it, e.throwable.localizedMessage)
        }
    }

    private fun renderLuckyNumberResult(result : LuckyViewState.LuckyNumberResult) {
        context?.let {
            progressDialog.dismiss()
            // Five columns, so the five-day results fill one row when there are five entries.
            val layoutManager = GridLayoutManager(it, 5)
            rvLast5Days2DResults.setHasFixedSize(true)
            rvLast5Days2DResults.layoutManager = layoutManager
            val adapter = Last5Days2DRecyclerAdapter()
            rvLast5Days2DResults.adapter = adapter
            // A null last_5_days_2d shows an empty grid instead of failing.
            adapter.setDatas(result.result.last_5_days_2d ?: listOf())

            // A null or blank sure_number hides the image. Otherwise Glide loads that value into
            // the image view.
            if (appVersionResult?.appVersion?.sure_number.isNullOrBlank()) {
                ivPrediction.visibility = View.GONE
            } else {
                ivPrediction.visibility = View.VISIBLE
                Glide.with(this).load(appVersionResult?.appVersion?.sure_number)
                        .into(ivPrediction)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
