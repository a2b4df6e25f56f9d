/*
 * Sealed, so a when over it can be exhaustive: progress and network-failure singletons, a wrapped
 * throwable, and full or by-month 3D result lists.
 */
package com.yk.marketanalysis.domain.viewstate

import com.yk.marketanalysis.data.model.Myanmar3D
import com.yk.marketanalysis.data.model.Myanmar3DMonth

/**
 * Screen states for 3D calendar loading.
 */
sealed class Calender3DViewState {
    object Progress : Calender3DViewState()
    object NetworkError : Calender3DViewState()
    class Error(val throwable: Throwable) : Calender3DViewState()
    class Calender3DResult(val dataList: List<Myanmar3D>) : Calender3DViewState()
    class Calender3DByMonthResult(val dataList: List<Myanmar3DMonth>) : Calender3DViewState()
}
