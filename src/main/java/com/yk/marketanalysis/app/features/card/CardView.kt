/*
 * View contract with one lucky-number load intent, rendered through LuckyViewState.
 */
package com.yk.marketanalysis.app.features.card

import com.hannesdorfmann.mosby3.mvp.MvpView
import com.yk.marketanalysis.domain.viewstate.LuckyViewState

import io.reactivex.Observable

interface CardView : MvpView {
    fun getLuckyNumberIntent(): Observable<Any>
    fun render(viewState: LuckyViewState)
}
