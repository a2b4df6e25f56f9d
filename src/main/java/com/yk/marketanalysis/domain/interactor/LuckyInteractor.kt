/*
 * Turns the repository's lucky-number request into a stream of LuckyViewState. Progress comes
 * first, then LuckyNumberResult for each number received, or one error state if the request fails.
 * The request runs on the background scheduler and states are delivered on the main scheduler.
 */
package com.yk.marketanalysis.domain.interactor

import com.yk.marketanalysis.data.model.LuckyNumber
import com.yk.marketanalysis.domain.executor.BackgroundThread
import com.yk.marketanalysis.domain.executor.MainThread
import com.yk.marketanalysis.domain.repository.ApiRepository
import com.yk.marketanalysis.domain.viewstate.LuckyViewState

import io.reactivex.Observable

import java.io.IOException

class LuckyInteractor(mainThread: MainThread,
                      backgroundThread: BackgroundThread,
                      private val apiRepository: ApiRepository) : BaseInteractor(mainThread, backgroundThread) {

    fun executeGetLuckyNumberIntent(): Observable<LuckyViewState> {
        // Because of defer, the repository call is made for each subscription rather than when
        // this method is called.
        return Observable.defer {
            apiRepository.getLuckyNumber()
                .flatMap { transformGetLuckyNumberViewState(it) }
        }
            .subscribeOn(backgroundThread.getScheduler())
            .onErrorReturn { this.mapError(it) }
            .startWith(LuckyViewState.Progress)
            .observeOn(mainThread.getScheduler())
    }

    private fun transformGetLuckyNumberViewState(result: LuckyNumber): Observable<LuckyViewState> {
        return Observable.just(LuckyViewState.LuckyNumberResult(result))
    }

    /**
     * IOException maps to NetworkError; anything else is kept inside Error.
     */
    private fun mapError(e: Throwable): LuckyViewState {
        return when (e) {
            is IOException -> LuckyViewState.NetworkError
            else -> LuckyViewState.Error(e)
        }
    }
}
