/*
 * Turns 2D calendar requests to ApiRepository into a stream of Calender2DViewState values for the
 * UI. Both public methods build the same pipeline. The repository call waits until subscription
 * and runs on the background scheduler. Its response is wrapped into a result state, and any error
 * becomes a final error state. A Progress state is emitted first, and all states are delivered on
 * the main scheduler.
 */
package com.yk.marketanalysis.domain.interactor

import com.yk.marketanalysis.data.model.Calender2DByMonthResponse
import com.yk.marketanalysis.data.model.Calender2DResponse
import com.yk.marketanalysis.domain.executor.BackgroundThread
import com.yk.marketanalysis.domain.executor.MainThread
import com.yk.marketanalysis.domain.repository.ApiRepository
import com.yk.marketanalysis.domain.viewstate.Calender2DViewState

import io.reactivex.Observable

import java.io.IOException

class Calender2DInteractor(mainThread: MainThread,
                           backgroundThread: BackgroundThread,
                           private val apiRepository: ApiRepository) : BaseInteractor(mainThread, backgroundThread) {

    /**
     * A successful subscription emits Progress, then Calender2DResult(response.data), then
     * completes; a failing one emits Progress, then NetworkError or Error. defer makes each
     * subscription send a fresh request.
     */
    fun executeGetCalender2DIntent(): Observable<Calender2DViewState> {
        return Observable.defer {
            apiRepository.getCalender2D()
                .flatMap { transformGetCalender2DViewState(it) }
        }
                .subscribeOn(backgroundThread.scheduler)
                .onErrorReturn { mapError(it) }
                .startWith(Calender2DViewState.Progress)
                .observeOn(mainThread.scheduler)
    }

    fun executeGetCalender2DByMonthIntent(date: String): Observable<Calender2DViewState> {
        return Observable.defer {
            apiRepository.getCalender2DByMonth(date)
                .flatMap { transformGetCalender2DByMonthViewState(it) }
        }
                .subscribeOn(backgroundThread.scheduler)
                .onErrorReturn { mapError(it) }
                .startWith(Calender2DViewState.Progress)
                .observeOn(mainThread.scheduler)
    }

    private fun transformGetCalender2DViewState(response: Calender2DResponse): Observable<Calender2DViewState> {
        return Observable.just(Calender2DViewState.Calender2DResult(response.data))
    }

    private fun transformGetCalender2DByMonthViewState(response: Calender2DByMonthResponse): Observable<Calender2DViewState> {
        return Observable.just(Calender2DViewState.Calender2DByMonthResult(response.data))
    }

    /**
     * IOException failures become NetworkError; every other Throwable is kept inside Error so the
     * UI can still show it.
     */
    private fun mapError(e: Throwable): Calender2DViewState {
        return if (e is IOException)
            Calender2DViewState.NetworkError
        else
            Calender2DViewState.Error(e)
    }
}
