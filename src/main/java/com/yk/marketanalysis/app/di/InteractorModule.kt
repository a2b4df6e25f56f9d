/*
 * Registers the domain interactors with Koin as factories, so each injection builds a new
 * interactor.
 */
package com.yk.marketanalysis.app.di

import com.yk.marketanalysis.domain.interactor.Calender2DInteractor
import com.yk.marketanalysis.domain.interactor.Calender3DInteractor
import com.yk.marketanalysis.domain.interactor.EntryInteractor
import com.yk.marketanalysis.domain.interactor.HomeInteractor
import com.yk.marketanalysis.domain.interactor.LuckyInteractor
import com.yk.marketanalysis.domain.interactor.MoreInteractor
import com.yk.marketanalysis.domain.interactor.SplashInteractor
import com.yk.marketanalysis.domain.interactor.ThaiLotteryInteractor
import org.koin.dsl.module

/**
 * Each interactor is built from the main thread, the background thread and the repository.
 */
val interactorModule = module {
    // Each get() is resolved by its parameter's type, so injection fails if any of the three types
    // has no binding in a loaded module.
    factory { SplashInteractor(get(), get(), get()) }
    factory { HomeInteractor(get(), get(), get()) }
    factory { LuckyInteractor(get(), get(), get()) }
    factory { ThaiLotteryInteractor(get(), get(), get()) }
    factory { MoreInteractor(get(), get(), get()) }
    factory { Calender2DInteractor(get(), get(), get()) }
    factory { Calender3DInteractor(get(), get(), get()) }
    factory { EntryInteractor(get(), get(), get()) }
}
