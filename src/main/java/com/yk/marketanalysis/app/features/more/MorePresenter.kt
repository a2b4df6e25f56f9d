/*
 * Mosby MVI presenter for the More screen. Each emission of the view's checkVersionIntent starts a
 * version check in MoreInteractor, and every MoreViewState it produces goes to the view's render.
 */
package com.yk.marketanalysis.app.features.more

import com.hannesdorfmann.mosby3.mvi.MviBasePresenter

import com.yk.marketanalysis.domain.interactor.MoreInteractor
import com.yk.marketanalysis.domain.viewstate.MoreViewState

class MorePresenter(private val interactor: MoreInteractor) : MviBasePresenter<MoreView, MoreViewState>() {

    override fun bindIntents() {
        // flatMap lets checks overlap, and their states are delivered in the order they arrive.
        val checkVersionIntent = intent(MoreView::checkVersionIntent).flatMap { interactor.executeCheckVersionIntent() }
        subscribeViewState(checkVersionIntent) { view, state ->
            view.render(state)
        }
    }
}
