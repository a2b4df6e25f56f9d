/*
 * Mosby MVI presenter for the splash screen. Each checkVersionIntent emission runs
 * SplashInteractor's version check, and each resulting SplashViewState is passed to the view's
 * render.
 */
package com.yk.marketanalysis.app.features.splash

import com.hannesdorfmann.mosby3.mvi.MviBasePresenter

import com.yk.marketanalysis.domain.interactor.SplashInteractor
import com.yk.marketanalysis.domain.viewstate.SplashViewState

class SplashPresenter(private val interactor: SplashInteractor) : MviBasePresenter<SplashView, SplashViewState>() {

    override fun bindIntents() {
        // flatMap subscribes to every check, so retries can overlap and report separately.
        val checkVersionIntent = intent(SplashView::checkVersionIntent).flatMap { interactor.executeCheckVersionIntent() }
        subscribeViewState(checkVersionIntent) { view, state ->
            view.render(state)
        }
    }
}
