/*
 * View contract with one lucky-number load intent and a render callback for LuckyViewState.
 */
package com.yk.marketanalysis.app.features.lucky

import com.hannesdorfmann.mosby3.mvp.MvpView
import com.yk.marketanalysis.domain.viewstate.LuckyViewState

import io.reactivex.Observable

interface LuckyView : MvpView {
    fun getLuckyNumberIntent(): Observable<Any>
    fun render(viewState: LuckyViewState)
}
