/*
 * View contract with one version-check intent and a render callback for MoreViewState.
 */
package com.yk.marketanalysis.app.features.more

import com.hannesdorfmann.mosby3.mvp.MvpView
import com.yk.marketanalysis.domain.viewstate.MoreViewState

import io.reactivex.Observable

interface MoreView : MvpView {
    fun checkVersionIntent(): Observable<Any>
    fun render(viewState: MoreViewState)
}
