/*
 * Shows the lucky-number screen. Each start emits a load request on a PublishSubject that the
 * injected LuckyPresenter reads as its intent, and render switches on the returned LuckyViewState.
 * Progress shows the shared progress dialog, while every other state dismisses it before showing
 * an error, a retry prompt or the result. The retry prompt emits on the same relay, so a retry
 * follows the same path as the first load.
 */
package com.yk.marketanalysis.app.features.lucky

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager

import com.yk.marketanalysis.R
import com.yk.marketanalysis.app.base.BaseActivity
import com.yk.marketanalysis.domain.viewstate.LuckyViewState

import io.reactivex.subjects.PublishSubject

import kotlinx.android.synthetic.main.activity_lucky.*

import org.koin.android.ext.android.inject

/**
 * The lucky number, the pending numbers and the last five days' 2D results.
 */
class LuckyActivity : BaseActivity(), LuckyView {

    /**
     * Koin supplies the presenter, and createPresenter returns this same instance.
     */
    private val mPresenter: LuckyPresenter by inject()
    private val getLuckyNumberRelay: PublishSubject<Any> = PublishSubject.create()

    override fun createPresenter(): LuckyPresenter = mPresenter

    override fun getLuckyNumberIntent(): PublishSubject<Any> = getLuckyNumberRelay

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lucky)
        rvPendingNumber.layoutManager = GridLayoutManager(this, 5)
        rvLast5Days2DResults.layoutManager = GridLayoutManager(this, 5)
        ivBack.setOnClickListener { finish() }
    }

    override fun onStart() {
        super.onStart()
        // This fires on every start, so returning to the screen reloads. A PublishSubject keeps no
        // items, so the emission reaches the presenter only if it is already subscribed.
        getLuckyNumberRelay.onNext(Any())
    }

    override fun render(viewState: LuckyViewState) {
        when (viewState) {
            is LuckyViewState.Progress -> progressDialog.show(this)
            is LuckyViewState.NetworkError -> renderNetworkError()
            is LuckyViewState.Error -> {
                progressDialog.dismiss()
                errorDialog.show(this, viewState.throwable.localizedMessage)
            }
            is LuckyViewState.LuckyNumberResult -> renderLuckyNumberResult(viewState)
        }
    }

    private fun renderNetworkError() {
        progressDialog.dismiss()
        AlertDialog.Builder(this)
            .setTitle(resources.getString(R.string.oops))
            .setMessage(resources.getString(R.string.error_message_network))
            .setPositiveButton(resources.getString(R.string.retry)) { dialog, _ ->
                dialog.dismiss()
                // The retry emits on the load relay, so it runs through the same presenter path as
                // the first load.
                getLuckyNumberRelay.onNext(Any())
            }
            .setCancelable(false)
            .show()
    }

    private fun renderLuckyNumberResult(viewState: LuckyViewState.LuckyNumberResult) {
        progressDialog.dismiss()
        val result = viewState.result
        // A null lucky number shows the hint_2d text.
        tvLuckyNumber1.text = result.lucky_number ?: getString(R.string.hint_2d)

        // A null list counts as empty, which shows the empty label and an empty grid.
        val pendingNumbers = result.pending_numbers?.map { it.toString() } ?: emptyList()
        tvPendingNumberEmpty.visibility = if (pendingNumbers.isEmpty()) View.VISIBLE else View.GONE
        rvPendingNumber.adapter = NumberRecyclerAdapter(pendingNumbers)

        // A new adapter is built for each result and replaces whatever the list showed before.
        val last5Days2DRecyclerAdapter = Last5Days2DRecyclerAdapter()
        rvLast5Days2DResults.adapter = last5Days2DRecyclerAdapter
        last5Days2DRecyclerAdapter.setDatas(result.last_5_days_2d ?: emptyList())
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, LuckyActivity::class.java))
        }
    }
}
