/*
 * Runs the version check and reports it as SplashViewState: CheckVersionResult on success,
 * NetworkError for an IOException, or Error for any other failure. The request is deferred until
 * subscription, performed on the background scheduler and delivered on the main scheduler. There
 * is no Progress state, so the first emission is already the outcome.
 */
package com.yk.marketanalysis.domain.interactor

import com.yk.marketanalysis.data.model.AppVersionResult
import com.yk.marketanalysis.domain.executor.BackgroundThread
import com.yk.marketanalysis.domain.executor.MainThread
import com.yk.marketanalysis.domain.repository.ApiRepository
import com.yk.marketanalysis.domain.viewstate.SplashViewState

import io.reactivex.Observable

import java.io.IOException

class SplashInteractor(mainThread: MainThread,
                       backgroundThread: BackgroundThread,
                       private val apiRepository: ApiRepository) : BaseInteractor(mainThread, backgroundThread) {

    fun executeCheckVersionIntent(): Observable<SplashViewState> {
        return Observable.defer {
            apiRepository.checkVersion()
                .flatMap { transformCheckVersionViewState(it) }
        }
            .subscribeOn(backgroundThread.getScheduler())
            .onErrorReturn { this.mapError(it) }
            .observeOn(mainThread.getScheduler())
    }

    private fun transformCheckVersionViewState(result: AppVersionResult): Observable<SplashViewState> {
        return Observable.just(SplashViewState.CheckVersionResult(result))
    }

    /**
     * Because onErrorReturn uses this result, the stream completes right after the error state.
     */
    private fun mapError(e: Throwable): SplashViewState {
        return when (e) {
            is IOException -> SplashViewState.NetworkError
            else -> SplashViewState.Error(e)
        }
    }
}
