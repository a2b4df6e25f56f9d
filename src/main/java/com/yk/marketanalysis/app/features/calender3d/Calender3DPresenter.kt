package com.yk.marketanalysis.app.features.calender3d

import com.hannesdorfmann.mosby3.mvi.MviBasePresenter
import com.yk.marketanalysis.domain.interactor.Calender3DInteractor
import com.yk.marketanalysis.domain.viewstate.Calender3DViewState

import io.reactivex.Observable

class Calender3DPresenter(
    private val interactor: Calender3DInteractor
): MviBasePresenter<Calender3DView, Calender3DViewState>() {

    override fun bindIntents() {

        // flatMap runs requests side by side, so results from fast year changes can come back in
        // any order.
        val getCalender3DIntent = intent(Calender3DView::getCalender3DIntent)
            .flatMap {
                interactor.executeGetCalender3DIntent()
            }

        val getCalender3DByMonthIntent = intent(Calender3DView::getCalender3DByMonthIntent)
            .flatMap {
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
