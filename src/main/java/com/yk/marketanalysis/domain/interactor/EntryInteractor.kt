/*
 * Sends 2D, 3D and lucky number entries through ApiRepository and reports the outcome as
 * EntryViewState values. Every post method follows one pipeline. The request runs on the
 * background scheduler once subscribed, and the response body is dropped in favour of a fixed
 * success state. Errors collapse into NetworkError or Error, Progress is emitted before anything
 * else, and all states are observed on the main scheduler.
 */
package com.yk.marketanalysis.domain.interactor

import com.yk.marketanalysis.data.model.Entry2DRequest
import com.yk.marketanalysis.data.model.Entry3DRequest
import com.yk.marketanalysis.data.model.EntryLuckyNumberRequest
import com.yk.marketanalysis.domain.executor.BackgroundThread
import com.yk.marketanalysis.domain.executor.MainThread
import com.yk.marketanalysis.domain.repository.ApiRepository
import com.yk.marketanalysis.domain.viewstate.EntryViewState

import io.reactivex.Observable

import java.io.IOException

class EntryInteractor(mainThread: MainThread,
                      backgroundThread: BackgroundThread,
                      private val apiRepository: ApiRepository) : BaseInteractor(mainThread, backgroundThread) {

    /**
     * Because of defer, the entry is posted only on subscription and again on every new
     * subscription, so subscribing twice sends the entry twice.
     */
    fun post2DEntyIntent(entry2DRequest: Entry2DRequest): Observable<EntryViewState> {
        return Observable.defer {
            apiRepository.post2DEntry(entry2DRequest)
                .flatMap { transform2DSuccessViewState() }
        }
            .subscribeOn(backgroundThread.scheduler)
            .onErrorReturn { mapError(it) }
            .startWith(EntryViewState.Progress)
            .observeOn(mainThread.scheduler)
    }

    fun post3DEntyIntent(entry3DRequest: Entry3DRequest): Observable<EntryViewState> {
        return Observable.defer {
            apiRepository.post3DEntry(entry3DRequest)
                .flatMap { transform3DSuccessViewState() }
        }
            .subscribeOn(backgroundThread.scheduler)
            .onErrorReturn { mapError(it) }
            .startWith(EntryViewState.Progress)
            .observeOn(mainThread.scheduler)
    }

    fun postLuckyNumberEntyIntent(entryLuckyNumberRequest: EntryLuckyNumberRequest): Observable<EntryViewState> {
        return Observable.defer {
            apiRepository.postLuckyNumber(entryLuckyNumberRequest)
                .flatMap { transformLuckyNumberSuccessViewState() }
        }
            .subscribeOn(backgroundThread.scheduler)
            .onErrorReturn { mapError(it) }
            .startWith(EntryViewState.Progress)
            .observeOn(mainThread.scheduler)
    }

    /**
     * Ignores the response body; the success states carry no data, so the UI learns only that the
     * post finished without error.
     */
    private fun transform2DSuccessViewState(): Observable<EntryViewState> {
        return Observable.just(EntryViewState.Post2DEntrySuccess)
    }

    private fun transform3DSuccessViewState(): Observable<EntryViewState> {
        return Observable.just(EntryViewState.Post3DEntrySuccess)
    }

    private fun transformLuckyNumberSuccessViewState(): Observable<EntryViewState> {
        return Observable.just(EntryViewState.PostLuckyNUmberEntrySuccess)
    }

    /**
     * Errors end the stream with one state item instead of an onError signal, so subscribers to
     * these streams get NetworkError or Error as a normal value.
     */
    private fun mapError(e: Throwable): EntryViewState {
        return if (e is IOException)
            EntryViewState.NetworkError
        else
            EntryViewState.Error(e)
    }
}
