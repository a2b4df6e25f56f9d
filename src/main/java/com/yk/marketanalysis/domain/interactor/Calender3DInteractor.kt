/*
 * Maps 3D calendar requests to ApiRepository into Calender3DViewState streams. Each public method
 * defers the repository call until subscription and runs it on the background scheduler. It
 * converts the response into a result state and replaces any error with a single error state. It
 * then emits Progress ahead of everything and hands all states to the main scheduler.
 */
package com.yk.marketanalysis.domain.interactor

import com.yk.marketanalysis.data.model.Calender3DByMonthResponse
import com.yk.marketanalysis.data.model.Calender3DResponse
import com.yk.marketanalysis.domain.executor.BackgroundThread
import com.yk.marketanalysis.domain.executor.MainThread
import com.yk.marketanalysis.domain.repository.ApiRepository
import com.yk.marketanalysis.domain.viewstate.Calender3DViewState

import io.reactivex.Observable

import java.io.IOException

class Calender3DInteractor(mainThread: MainThread,
                           backgroundThread: BackgroundThread,
                           private val apiRepository: ApiRepository) : BaseInteractor(mainThread, backgroundThread) {

    fun executeGetCalender3DIntent(): Observable<Calender3DViewState> {
        return Observable.defer {
            apiRepository.getCalender3D()
                .flatMap { transformGetCalender3DViewState(it) }
        }
                .subscribeOn(backgroundThread.scheduler)
                .onErrorReturn { mapError(it) }
                .startWith(Calender3DViewState.Progress)
                .observeOn(mainThread.scheduler)
    }

    /**
     * The date string goes to the repository unchanged. Because startWith comes after
     * onErrorReturn, Progress is the first item even when the request fails at once, and the error
     * state follows it.
     */
    fun executeGetCalender3DByMonthIntent(date: String): Observable<Calender3DViewState> {
        return Observable.defer {
            apiRepository.getCalender3DByMonth(date)
                .flatMap { transformGetCalender3DByMonthViewState(it) }
        }
                .subscribeOn(backgroundThread.scheduler)
                .onErrorReturn { mapError(it) }
                .startWith(Calender3DViewState.Progress)
                .observeOn(mainThread.scheduler)
    }

    private fun transformGetCalender3DViewState(response: Calender3DResponse): Observable<Calender3DViewState> {
        return Observable.just(Calender3DViewState.Calender3DResult(response.data))
    }

    private fun transformGetCalender3DByMonthViewState(response: Calender3DByMonthResponse): Observable<Calender3DViewState> {
        return Observable.just(Calender3DViewState.Calender3DByMonthResult(response.data))
    }

    /**
     * Splits failures in two: IOException gives NetworkError, and anything else is wrapped in
     * Error with the original Throwable.
     */
    private fun mapError(e: Throwable): Calender3DViewState {
        return if (e is IOException)
            Calender3DViewState.NetworkError
        else
            Calender3DViewState.Error(e)
    }
}
