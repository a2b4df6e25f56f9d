/*
 * Starts process-wide services once, when the application is created: Timber logging, the Koin
 * dependency container, crash-screen settings and the Mobile Ads SDK. Koin has to be running
 * before any activity resolves its injected fields, such as the dialogs in BaseActivity.
 */
package com.yk.marketanalysis.app.base

import android.app.Application

import cat.ereza.customactivityoncrash.config.CaocConfig

import com.google.android.gms.ads.MobileAds
import com.yk.marketanalysis.app.di.appModule
import com.yk.marketanalysis.app.di.interactorModule
import com.yk.marketanalysis.app.di.mapperModule
import com.yk.marketanalysis.app.di.networkModule
import com.yk.marketanalysis.app.di.presenterModule
import com.yk.marketanalysis.app.di.repositoryModule

import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin

import timber.log.Timber

class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()

        // The app logs through Timber, which prints nothing until a tree is planted.
        Timber.plant(Timber.DebugTree())

        startKoin {
            // use Android logger
            androidLogger()
            // use the Android context given there
            androidContext(this@BaseApplication)
            // Definitions from all six modules are loaded into a single container.
            modules(listOf(
                    appModule,
                    mapperModule,
                    networkModule,
                    repositoryModule,
                    interactorModule,
                    presenterModule)
            )
        }

        // CustomActivityOnCrash is configured with enabled(false), which turns off its crash
        // screen.
        CaocConfig.Builder.create()
                .enabled(false).apply()

        MobileAds.initialize(this)
    }
}
