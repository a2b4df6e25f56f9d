/*
 * Turns the view's fetch and check intents into interactor calls and merges both result streams
 * into one view-state stream, which the view renders.
 */
package com.yk.marketanalysis.app.features.thailottery

import com.hannesdorfmann.mosby3.mvi.MviBasePresenter
import com.yk.marketanalysis.domain.interactor.ThaiLotteryInteractor
import com.yk.marketanalysis.domain.viewstate.ThaiLotteryViewState

import io.reactivex.Observable

class ThaiLotteryPresenter(private val interactor: ThaiLotteryInteractor) : MviBasePresenter<ThaiLotteryView, ThaiLotteryViewState>() {
    override fun bindIntents() {
        // flatMap does not cancel an earlier call when a new intent arrives, so results reach the
        // view in completion order.
        val getLotteryResult = intent { it.getThaiLotteryIntent() }
            .flatMap { interactor.executeGetThaiLottery() }
        val checkLotteryResult = intent { it.checkThaiLotteryIntent() }
            .flatMap { interactor.executeCheckThaiLottery(it) }
        subscribeViewState(Observable.merge(getLotteryResult,checkLotteryResult)) {view,state ->
            view.render(state)
        }
    }
}
