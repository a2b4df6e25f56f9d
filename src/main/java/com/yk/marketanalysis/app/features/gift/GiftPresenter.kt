/*
 * Drives the gift screen by sending its check-version and get-home intents to the interactor and
 * passing every resulting state to the view's render method.
 */
package com.yk.marketanalysis.app.features.gift

import com.hannesdorfmann.mosby3.mvi.MviBasePresenter
import com.yk.marketanalysis.domain.interactor.MoreInteractor
import com.yk.marketanalysis.domain.viewstate.MoreViewState
import io.reactivex.Observable

class GiftPresenter(private val interactor: MoreInteractor) :
	MviBasePresenter<GiftView, MoreViewState>() {

	override fun bindIntents() {
		val checkVersionObservable = intent(GiftView::checkVersionIntent)
			.flatMap { interactor.executeCheckVersionIntent() }

		val homeObservable = intent(GiftView::getHomeIntent)
			.flatMap { interactor.executeGetHomeIntent() }

		// Both streams feed one view-state stream, so the view receives states in whatever order
		// either interactor call emits them.
		val viewStateObservable = Observable.merge(homeObservable, checkVersionObservable)

		subscribeViewState(viewStateObservable) { view, viewState -> view.render(viewState) }
	}

}
