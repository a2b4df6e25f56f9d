/*
 * View contract for submitting entries: three intents emit filled requests for the 2D, 3D and
 * lucky-number posts, and render receives EntryViewState.
 */
package com.yk.marketanalysis.app.features.entry

import com.hannesdorfmann.mosby3.mvp.MvpView
import com.yk.marketanalysis.data.model.Entry2DRequest
import com.yk.marketanalysis.data.model.Entry3DRequest
import com.yk.marketanalysis.data.model.EntryLuckyNumberRequest
import com.yk.marketanalysis.domain.viewstate.EntryViewState

import io.reactivex.Observable

interface EntryView : MvpView {
    fun post2DEntryIntent(): Observable<Entry2DRequest>
    fun post3DEntryIntent(): Observable<Entry3DRequest>
    fun postLuckyNumberEntryIntent(): Observable<EntryLuckyNumberRequest>
    fun render(viewState: EntryViewState)
}
