/*
 * View contract offering version-check and home-load intents, with states rendered as
 * MoreViewState.
 */
package com.yk.marketanalysis.app.features.gift

import com.hannesdorfmann.mosby3.mvp.MvpView
import com.yk.marketanalysis.domain.viewstate.MoreViewState

import io.reactivex.Observable

interface GiftView : MvpView {
    fun checkVersionIntent(): Observable<Any>
    fun getHomeIntent(): Observable<Any>
    fun render(viewState: MoreViewState)
}
