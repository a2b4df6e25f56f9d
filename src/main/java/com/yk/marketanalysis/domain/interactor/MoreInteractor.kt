/*
 * Offers two independent requests for the More screen, a version check and a home fetch, each
 * turned into its own MoreViewState stream. Both follow the same path: a deferred repository call
 * is mapped to a result state and run on the background scheduler. Failures are turned into a
 * state by mapError, and states are delivered on the main scheduler. Neither stream emits a
 * Progress state, so the first item a subscriber sees is the result or the error.
 */
package com.yk.marketanalysis.domain.interactor

import com.yk.marketanalysis.data.model.AppVersionResult
import com.yk.marketanalysis.data.model.HomeResponse
import com.yk.marketanalysis.domain.executor.BackgroundThread
import com.yk.marketanalysis.domain.executor.MainThread
import com.yk.marketanalysis.domain.repository.ApiRepository
import com.yk.marketanalysis.domain.viewstate.MoreViewState

import io.reactivex.Observable

import java.io.IOException

class MoreInteractor(mainThread: MainThread,
                     backgroundThread: BackgroundThread,
                     private val apiRepository: ApiRepository) : BaseInteractor(mainThread, backgroundThread) {

    fun executeCheckVersionIntent(): Observable<MoreViewState> {
        // A failure in checkVersion ends this stream with a single error state rather than an
        // onError signal; executeGetHomeIntent below behaves the same way.
        return Observable.defer {
            apiRepository.checkVersion()
                .flatMap { transformCheckVersionViewState(it) }
        }
            .subscribeOn(backgroundThread.getScheduler())
            .onErrorReturn { this.mapError(it) }
            .observeOn(mainThread.getScheduler())
    }


    fun executeGetHomeIntent(): Observable<MoreViewState> {
        return Observable.defer {
            apiRepository.getHome()
                .flatMap { transformGetHomeViewState(it) }
        }
            .subscribeOn(backgroundThread.getScheduler())
            .onErrorReturn { this.mapError(it) }
            .observeOn(mainThread.getScheduler())
    }

    private fun transformCheckVersionViewState(result: AppVersionResult): Observable<MoreViewState> {
        return Observable.just(MoreViewState.CheckVersionResult(result))
    }

    private fun transformGetHomeViewState(response: HomeResponse): Observable<MoreViewState> {
        return Observable.just(MoreViewState.GetHomeResult(response))
    }

    private fun mapError(e: Throwable): MoreViewState {
        return when (e) {
            is IOException -> MoreViewState.NetworkError
            else -> MoreViewState.Error(e)
        }
    }
}
