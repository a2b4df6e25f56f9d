/*
 * View contract for the 3D calendar: a plain load intent, a by-month intent carrying a date
 * string, and render.
 */
package com.yk.marketanalysis.app.features.calender3d

import com.hannesdorfmann.mosby3.mvp.MvpView
import com.yk.marketanalysis.domain.viewstate.Calender3DViewState

import io.reactivex.Observable

interface Calender3DView : MvpView {
    fun getCalender3DIntent(): Observable<Any>
    fun getCalender3DByMonthIntent(): Observable<String>
    fun render(viewState: Calender3DViewState)
}
