/*
 * Declares Koin bindings: executors, storage and data helpers are singletons shared by every
 * injection, while the string and the dialog and toast helpers are factories, rebuilt on each
 * request.
 */
package com.yk.marketanalysis.app.di

import com.yk.marketanalysis.app.executor.UiThread
import com.yk.marketanalysis.data.executor.BackgroundThreadImpl
import com.yk.marketanalysis.data.executor.JobsExecutor
import com.yk.marketanalysis.data.storage.InternalStorageManager
import com.yk.marketanalysis.domain.executor.BackgroundThread
import com.yk.marketanalysis.domain.executor.MainThread
import com.yk.marketanalysis.utils.DataUtils
import com.yk.marketanalysis.utils.view.AdsLoadingDialog
import com.yk.marketanalysis.utils.view.ErrorDialog
import com.yk.marketanalysis.utils.view.InfoToast
import com.yk.marketanalysis.utils.view.ProgressDialog
import org.koin.dsl.module

val appModule = module {
    // Bound as a plain String with no qualifier, so any get() that resolves a String receives this
    // value.
    factory {
        "xyz.ytit.myanmar2d3d"
    }
    single<MainThread> { UiThread() }
    single<BackgroundThread> { BackgroundThreadImpl(JobsExecutor()) }
    // Both arguments are resolved by type from this container at first request.
    single { InternalStorageManager(get(), get()) }
    single { DataUtils(get()) }
    factory { InfoToast(get()) }
    factory { ProgressDialog() }
    factory { ErrorDialog() }
    factory { AdsLoadingDialog() }
}
