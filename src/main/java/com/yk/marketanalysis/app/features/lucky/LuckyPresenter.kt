/*
 * Maps each lucky-number intent to the interactor's request stream and renders every state that
 * stream emits on the attached view.
 */
package com.yk.marketanalysis.app.features.lucky

import com.hannesdorfmann.mosby3.mvi.MviBasePresenter
import com.yk.marketanalysis.domain.interactor.LuckyInteractor
import com.yk.marketanalysis.domain.viewstate.LuckyViewState

class LuckyPresenter(private val interactor: LuckyInteractor) : MviBasePresenter<LuckyView, LuckyViewState>() {

    override fun bindIntents() {
        // flatMap lets an earlier request keep running, so quick repeat intents can interleave
        // their states.
        val luckyNumberObservable = intent(LuckyView::getLuckyNumberIntent)
            .flatMap { interactor.executeGetLuckyNumberIntent() }

        subscribeViewState(luckyNumberObservable) { view, viewState -> view.render(viewState) }
    }
}
