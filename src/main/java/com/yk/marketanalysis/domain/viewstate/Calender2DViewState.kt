package com.yk.marketanalysis.domain.viewstate

/**
 * Screen states for 2D calendar loading; result lists are untyped, so consumers must cast
 * elements.
 */
sealed class Calender2DViewState {
    object Progress : Calender2DViewState()
    object NetworkError : Calender2DViewState()
    class Error(val throwable: Throwable) : Calender2DViewState()
    class Calender2DResult(val dataList: List<*>) : Calender2DViewState()
    class Calender2DByMonthResult(val dataList: List<*>) : Calender2DViewState()
}
