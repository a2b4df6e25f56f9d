/*
 * States a splash view renders: network failure, other failure with its throwable, or the
 * version-check result.
 */
package com.yk.marketanalysis.domain.viewstate

import com.yk.marketanalysis.data.model.AppVersionResult

sealed class SplashViewState {
    object NetworkError : SplashViewState()
    class Error(val throwable: Throwable) : SplashViewState()
    class CheckVersionResult(val appVersion: AppVersionResult) : SplashViewState()
}
