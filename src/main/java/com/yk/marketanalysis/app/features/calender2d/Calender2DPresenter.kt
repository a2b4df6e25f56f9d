package com.yk.marketanalysis.app.features.calender2d

import com.hannesdorfmann.mosby3.mvi.MviBasePresenter
import com.yk.marketanalysis.domain.interactor.Calender2DInteractor
import com.yk.marketanalysis.domain.viewstate.Calender2DViewState

import io.reactivex.Observable

/**
 * Presenter for the 2D calendar screen: merges the full-list and by-month intents into one
 * view-state stream.
 */
class Calender2DPresenter(private val interactor: Calender2DInteractor): MviBasePresenter<Calender2DView, Calender2DViewState>() {

  override fun bindIntents() {

		// flatMap does not cancel earlier requests, so repeated intents can emit results out of
		// order, and the last emission is what gets rendered.
		val getAll2DIntent = intent(Calender2DView::getCalender2DIntent)
			.flatMap {
				interactor.executeGetCalender2DIntent()
			}

		val getAllCalenderByMonthIntent = intent(Calender2DView::getCalender2DByMonthIntent)
			.flatMap {
				interactor.executeGetCalender2DByMonthIntent(it)
			}

    var allIntent = Observable.merge(getAll2DIntent, getAllCalenderByMonthIntent)
    // Mosby keeps the latest state and renders it again when the view reattaches.
    subscribeViewState(allIntent) { view, viewState ->
        view.render(viewState)
    }
  }


}
