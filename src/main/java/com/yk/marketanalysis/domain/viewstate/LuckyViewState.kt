/*
 * States for fetching a lucky number: progress, network failure, a wrapped throwable, or the
 * LuckyNumber result.
 */
package com.yk.marketanalysis.domain.viewstate

import com.yk.marketanalysis.data.model.LuckyNumber

sealed class LuckyViewState {
    object Progress : LuckyViewState()
    object NetworkError : LuckyViewState()
    class Error(val throwable: Throwable) : LuckyViewState()
    class LuckyNumberResult(val result: LuckyNumber) : LuckyViewState()
}
