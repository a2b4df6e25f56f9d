/*
 * Connects CardView's lucky-number intent to the interactor and renders every resulting
 * LuckyViewState.
 */
package com.yk.marketanalysis.app.features.card

import com.hannesdorfmann.mosby3.mvi.MviBasePresenter
import com.yk.marketanalysis.domain.interactor.LuckyInteractor
import com.yk.marketanalysis.domain.viewstate.LuckyViewState

class CardPresenter(
        private val interactor: LuckyInteractor)
    : MviBasePresenter<CardView,
        LuckyViewState>() {

    override fun bindIntents() {
        val getLuckiNumberObservable = intent(CardView::getLuckyNumberIntent)
                .flatMap {
                    // Each intent event starts a new interactor stream. flatMap keeps earlier
                    // streams running, so their states can interleave.
                    interactor.executeGetLuckyNumberIntent()
                }

        subscribeViewState(getLuckiNumberObservable, CardView::render)
    }
}
