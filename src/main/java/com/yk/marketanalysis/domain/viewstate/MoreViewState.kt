/*
 * States a more view renders: network failure, other failure with its throwable, a version-check
 * result, or loaded home data, with no progress state.
 */
package com.yk.marketanalysis.domain.viewstate

import com.yk.marketanalysis.data.model.AppVersionResult
import com.yk.marketanalysis.data.model.HomeResponse

sealed class MoreViewState {
    object NetworkError : MoreViewState()
    class Error(val throwable: Throwable) : MoreViewState()
    class CheckVersionResult(val appVersion: AppVersionResult) : MoreViewState()
    class GetHomeResult(val homeResponse: HomeResponse) : MoreViewState()
}
