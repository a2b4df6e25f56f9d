package com.yk.marketanalysis.domain.viewstate

/**
 * Screen states for 3D calendar loading; result lists are untyped, so consumers must cast
 * elements.
 */
sealed class Calender3DViewState {
    object Progress : Calender3DViewState()
    object NetworkError : Calender3DViewState()
    class Error(val throwable: Throwable) : Calender3DViewState()
    class Calender3DResult(val dataList: List<*>) : Calender3DViewState()
    class Calender3DByMonthResult(val dataList: List<*>) : Calender3DViewState()
}
