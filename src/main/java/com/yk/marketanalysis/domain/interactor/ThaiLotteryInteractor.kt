/*
 * Supplies the Thai lottery screen with two state streams: one loads the lottery data and the
 * other checks a given number. Both emit Progress first and run the repository call on the
 * background scheduler. Both convert failures through mapError and deliver states on the main
 * scheduler. The check stream also ends with a Nothing state after its result.
 */
package com.yk.marketanalysis.domain.interactor

import com.yk.marketanalysis.data.model.CheckThaiLotteryResponse
import com.yk.marketanalysis.data.model.ThaiLottery
import com.yk.marketanalysis.domain.executor.BackgroundThread
import com.yk.marketanalysis.domain.executor.MainThread
import com.yk.marketanalysis.domain.repository.ApiRepository
import com.yk.marketanalysis.domain.viewstate.ThaiLotteryViewState

import io.reactivex.Observable

import java.io.IOException

class ThaiLotteryInteractor(mainThread: MainThread,
                            backgroundThread: BackgroundThread,
                            private val apiRepository: ApiRepository) : BaseInteractor(mainThread, backgroundThread) {

    fun executeGetThaiLottery(): Observable<ThaiLotteryViewState> {
        return Observable.defer {
            apiRepository.getThaiLottery()
                .flatMap { transformGetThaiLotteryViewState(it) }
        }
            .subscribeOn(backgroundThread.getScheduler())
            .onErrorReturn { this.mapError(it) }
            .startWith(ThaiLotteryViewState.Progress)
            .observeOn(mainThread.getScheduler())
    }

    private fun transformGetThaiLotteryViewState(result: ThaiLottery): Observable<ThaiLotteryViewState> {
        return Observable.just(ThaiLotteryViewState.ThaiLotteryResult(result))
    }

    /**
     * On success the order is Progress, then CheckThaiLotteryResult, then Nothing. concat
     * subscribes to the trailing Nothing only after the check completes, so a failed check yields
     * Progress and then an error state, with no Nothing.
     */
    fun executeCheckThaiLottery(number: String): Observable<ThaiLotteryViewState> {
        return Observable.concat(Observable.defer {
            apiRepository.checkThaiLottery(number)
                .flatMap { transformCheckThaiLotteryViewState(it) }
        }, Observable.just(ThaiLotteryViewState.Nothing))
            .subscribeOn(backgroundThread.getScheduler())
            .onErrorReturn { this.mapError(it) }
            .startWith(ThaiLotteryViewState.Progress)
            .observeOn(mainThread.getScheduler())
    }

    private fun transformCheckThaiLotteryViewState(response: CheckThaiLotteryResponse): Observable<ThaiLotteryViewState> {
        return Observable.just(ThaiLotteryViewState.CheckThaiLotteryResult(response))
    }

    /**
     * IOException gives NetworkError; other throwables are wrapped in Error.
     */
    private fun mapError(e: Throwable): ThaiLotteryViewState {
        return when (e) {
            is IOException -> ThaiLotteryViewState.NetworkError
            else -> ThaiLotteryViewState.Error(e)
        }
    }
}
