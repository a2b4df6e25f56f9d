/*
 * View contract with one version-check intent and a render callback for SplashViewState.
 */
package com.yk.marketanalysis.app.features.splash

import com.hannesdorfmann.mosby3.mvp.MvpView
import com.yk.marketanalysis.domain.viewstate.SplashViewState

import io.reactivex.Observable

interface SplashView : MvpView {
    fun checkVersionIntent(): Observable<Any>
    fun render(viewState: SplashViewState)
}
