/*
 * Connects the entry screen's three submit intents to the interactor and renders the resulting
 * view states. Each intent's item is cast to its request type and flatMapped into the matching
 * interactor call; the three state streams are merged, so whichever response arrives first is
 * rendered first.
 */
package com.yk.marketanalysis.app.features.entry

import com.hannesdorfmann.mosby3.mvi.MviBasePresenter
import com.yk.marketanalysis.data.model.Entry2DRequest
import com.yk.marketanalysis.data.model.Entry3DRequest
import com.yk.marketanalysis.data.model.EntryLuckyNumberRequest
import com.yk.marketanalysis.domain.interactor.EntryInteractor
import com.yk.marketanalysis.domain.viewstate.EntryViewState

import io.reactivex.Observable

class EntryPresenter(private val interactor: EntryInteractor)
    : MviBasePresenter<EntryView, EntryViewState>() {
    override fun bindIntents() {
        // flatMap lets a new submission start while an earlier one is still running.
        val post2DEntryIntent = intent { it.post2DEntryIntent() }.flatMap { interactor.post2DEntyIntent(it as Entry2DRequest) }
        val post3DEntryIntent = intent { it.post3DEntryIntent() }.flatMap { interactor.post3DEntyIntent(it as Entry3DRequest) }
        val postLuckyNumberEntryIntent = intent { it.postLuckyNumberEntryIntent() }.flatMap { interactor.postLuckyNumberEntyIntent(it as EntryLuckyNumberRequest) }
        val allIntent = Observable.merge(post2DEntryIntent, post3DEntryIntent, postLuckyNumberEntryIntent)
        subscribeViewState(allIntent, { view, viewState -> view.render(viewState) })
    }
}
