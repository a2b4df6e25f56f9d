/*
 * View contract for the 2D calendar: a plain load intent, a by-month intent carrying a date
 * string, and render.
 */
package com.yk.marketanalysis.app.features.calender2d

import com.hannesdorfmann.mosby3.mvp.MvpView
import com.yk.marketanalysis.domain.viewstate.Calender2DViewState

import io.reactivex.Observable

interface Calender2DView : MvpView {
    fun getCalender2DIntent(): Observable<Any>
    fun getCalender2DByMonthIntent(): Observable<String>
    fun render(viewState: Calender2DViewState)
}
