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

		// The last emission is what gets rendered. switchMap drops a month still loading when
		// another month is asked for, so a slower earlier month can't overwrite the newer one.
		val getAll2DIntent = intent(Calender2DView::getCalender2DIntent)
			.flatMap {
				interactor.executeGetCalender2DIntent()
			}

		val getAllCalenderByMonthIntent = intent(Calender2DView::getCalender2DByMonthIntent)
			.switchMap {
				interactor.executeGetCalender2DByMonthIntent(it)
			}

    var allIntent = Observable.merge(getAll2DIntent, getAllCalenderByMonthIntent)
    // Mosby keeps the latest state and renders it again when the view reattaches.
    subscribeViewState(allIntent) { view, viewState ->
        view.render(viewState)
    }
  }


}
