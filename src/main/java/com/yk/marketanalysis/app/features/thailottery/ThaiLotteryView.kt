/*
 * View contract for the Thai lottery: a load intent, a ticket-check intent carrying the number
 * string, and render.
 */
package com.yk.marketanalysis.app.features.thailottery

import com.hannesdorfmann.mosby3.mvp.MvpView
import com.yk.marketanalysis.domain.viewstate.ThaiLotteryViewState

import io.reactivex.Observable

interface ThaiLotteryView : MvpView {
    fun getThaiLotteryIntent(): Observable<Any>
    fun checkThaiLotteryIntent(): Observable<String>
    fun render(viewState: ThaiLotteryViewState)
}
