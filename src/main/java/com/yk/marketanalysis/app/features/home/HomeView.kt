/*
 * View contract with one home-load intent and a render callback for HomeViewState.
 */
package com.yk.marketanalysis.app.features.home

import com.hannesdorfmann.mosby3.mvp.MvpView
import com.yk.marketanalysis.domain.viewstate.HomeViewState

import io.reactivex.Observable

interface HomeView : MvpView {
    fun getHomeIntent(): Observable<Any>
    fun render(viewState: HomeViewState)
}
