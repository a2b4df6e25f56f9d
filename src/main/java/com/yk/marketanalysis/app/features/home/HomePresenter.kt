/*
 * Drives the home screen: each get-home intent from the view starts the interactor's home call,
 * and every state that call emits goes to the view's render method.
 */
package com.yk.marketanalysis.app.features.home

import com.hannesdorfmann.mosby3.mvi.MviBasePresenter
import com.yk.marketanalysis.domain.interactor.HomeInteractor
import com.yk.marketanalysis.domain.viewstate.HomeViewState

class HomePresenter(private val interactor: HomeInteractor) :
	MviBasePresenter<HomeView, HomeViewState>() {

	override fun bindIntents() {
		val homeObservable = intent(HomeView::getHomeIntent)
			.flatMap { interactor.executeGetHomeIntent() }

		val viewStateObservable = homeObservable

		subscribeViewState(viewStateObservable) { view, viewState -> view.render(viewState) }
	}

}
