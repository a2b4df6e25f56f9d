/*
 * States a home view renders: progress, network failure, any other failure with its throwable, or
 * loaded home data paired with a lucky number.
 */
package com.yk.marketanalysis.domain.viewstate

import com.yk.marketanalysis.data.model.HomeResponse
import com.yk.marketanalysis.data.model.LuckyNumber

sealed class HomeViewState {
    object Progress : HomeViewState()
    object NetworkError : HomeViewState()
    class Error(val throwable: Throwable) : HomeViewState()
    class GetHomeResult(val homeResponse: HomeResponse, val lucky: LuckyNumber) : HomeViewState()
}
