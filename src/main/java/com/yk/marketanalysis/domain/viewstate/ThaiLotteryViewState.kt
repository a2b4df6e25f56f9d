/*
 * States for Thai lottery data: besides progress and failures, one result holds a ThaiLottery and
 * another a CheckThaiLotteryResponse.
 */
package com.yk.marketanalysis.domain.viewstate

import com.yk.marketanalysis.data.model.CheckThaiLotteryResponse
import com.yk.marketanalysis.data.model.ThaiLottery

sealed class ThaiLotteryViewState {
    /**
     * Idle state, distinct from Progress; its name matches kotlin.Nothing, so qualify it where
     * both are in scope.
     */
    object Nothing : ThaiLotteryViewState()
    object Progress : ThaiLotteryViewState()
    object NetworkError : ThaiLotteryViewState()
    class Error(val throwable: Throwable) : ThaiLotteryViewState()
    class ThaiLotteryResult(val thaiLottery: ThaiLottery) : ThaiLotteryViewState()
    class CheckThaiLotteryResult(val checkThaiLotteryResponse: CheckThaiLotteryResponse) :
        ThaiLotteryViewState()
}
