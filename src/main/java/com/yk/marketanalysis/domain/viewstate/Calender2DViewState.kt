/*
 * Sealed, so a when over it can be exhaustive: progress and network-failure singletons, a wrapped
 * throwable, and full or by-month 2D result lists.
 */
package com.yk.marketanalysis.domain.viewstate

import com.yk.marketanalysis.data.model.Myanmar2D
import com.yk.marketanalysis.data.model.Myanmar2DDate

/**
 * Screen states for 2D calendar loading.
 */
sealed class Calender2DViewState {
    object Progress : Calender2DViewState()
    object NetworkError : Calender2DViewState()
    class Error(val throwable: Throwable) : Calender2DViewState()
    class Calender2DResult(val dataList: List<Myanmar2D>) : Calender2DViewState()
    class Calender2DByMonthResult(val dataList: List<Myanmar2DDate>) : Calender2DViewState()
}
