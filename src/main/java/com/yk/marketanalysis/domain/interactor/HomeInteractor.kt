/*
 * Builds the home screen's state stream by fetching the home response and a lucky number and
 * combining them into one result state. executeGetHomeIntent emits Progress first, then either
 * GetHomeResult or an error state from mapError. The requests are subscribed on the background
 * scheduler, and every state is delivered on the main scheduler.
 */
package com.yk.marketanalysis.domain.interactor

import com.yk.marketanalysis.data.model.HomeResponse
import com.yk.marketanalysis.data.model.LuckyNumber
import com.yk.marketanalysis.domain.executor.BackgroundThread
import com.yk.marketanalysis.domain.executor.MainThread
import com.yk.marketanalysis.domain.repository.ApiRepository
import com.yk.marketanalysis.domain.viewstate.HomeViewState

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

import java.io.IOException

class HomeInteractor(mainThread: MainThread,
                         backgroundThread: BackgroundThread,
                         private val apiRepository: ApiRepository) : BaseInteractor(mainThread, backgroundThread) {

    fun executeGetHomeIntent(): Observable<HomeViewState> {
        // defer postpones both repository calls until something subscribes, so each subscription
        // starts its own requests.
        return Observable.defer {
            // zipWith pairs the first home item with the first lucky-number item, the second with
            // the second, and so on; if either source fails, no pair is built and the error goes
            // to onErrorReturn.
            apiRepository.getHome()
                .zipWith(apiRepository.getLuckyNumber(), BiFunction<HomeResponse, LuckyNumber, Pair<HomeResponse, LuckyNumber>> { home, lucky ->
                    return@BiFunction Pair(home, lucky)
                })
                .flatMap {
                    transformGetHomeViewState(it.first, it.second)
                }
        }
                .subscribeOn(backgroundThread.getScheduler())
                .onErrorReturn { this.mapError(it) }
                .startWith(HomeViewState.Progress)
                .observeOn(mainThread.getScheduler())
    }

    private fun transformGetHomeViewState(response: HomeResponse, number: LuckyNumber): Observable<HomeViewState> {
        return Observable.just(HomeViewState.GetHomeResult(response, number))
    }

    /**
     * An IOException becomes NetworkError and any other throwable is wrapped in Error;
     * onErrorReturn then completes the stream instead of signalling onError.
     */
    private fun mapError(e: Throwable): HomeViewState {
        return when (e) {
            is IOException -> HomeViewState.NetworkError
            else -> HomeViewState.Error(e)
        }
    }
}
