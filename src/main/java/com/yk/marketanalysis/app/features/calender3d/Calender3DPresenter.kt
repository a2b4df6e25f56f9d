package com.yk.marketanalysis.app.features.calender3d

import com.hannesdorfmann.mosby3.mvi.MviBasePresenter
import com.yk.marketanalysis.domain.interactor.Calender3DInteractor
import com.yk.marketanalysis.domain.viewstate.Calender3DViewState

import io.reactivex.Observable

class Calender3DPresenter(
    private val interactor: Calender3DInteractor
): MviBasePresenter<Calender3DView, Calender3DViewState>() {

    override fun bindIntents() {

        // By month, switchMap drops a year still loading when another year is asked for, so fast
        // year changes render only the last year asked for.
        val getCalender3DIntent = intent(Calender3DView::getCalender3DIntent)
            .flatMap {
                interactor.executeGetCalender3DIntent()
            }

        val getCalender3DByMonthIntent = intent(Calender3DView::getCalender3DByMonthIntent)
            .switchMap {
                interactor.executeGetCalender3DByMonthIntent(it)
            }

        // Both streams feed one render, and the state type decides which part of the screen
        // updates.
        val allIntent = Observable.merge(
            getCalender3DIntent,
            getCalender3DByMonthIntent
        )
        subscribeViewState(allIntent) { view, viewState ->
            view.render(viewState)
        }
    }
}
