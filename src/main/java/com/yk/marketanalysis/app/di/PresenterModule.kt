/*
 * Registers the app's screen presenters with Koin so they can be injected by type, each built from
 * one constructor argument that Koin resolves from its other definitions.
 */
package com.yk.marketanalysis.app.di

import com.yk.marketanalysis.app.features.calender2d.Calender2DPresenter
import com.yk.marketanalysis.app.features.calender3d.Calender3DPresenter
import com.yk.marketanalysis.app.features.card.CardPresenter
import com.yk.marketanalysis.app.features.entry.EntryPresenter
import com.yk.marketanalysis.app.features.gift.GiftPresenter
import com.yk.marketanalysis.app.features.home.HomePresenter
import com.yk.marketanalysis.app.features.lucky.LuckyPresenter
import com.yk.marketanalysis.app.features.more.MorePresenter
import com.yk.marketanalysis.app.features.splash.SplashPresenter
import com.yk.marketanalysis.app.features.thailottery.ThaiLotteryPresenter
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * These definitions take effect only once this module is loaded into Koin.
 */
val presenterModule: Module = module {
    // factory, unlike single, builds a new presenter on every request, so presenter state is never
    // shared between requests; get() throws if no definition exists for the argument's type.
    factory { SplashPresenter(get()) }
    factory { HomePresenter(get()) }
    factory { LuckyPresenter(get()) }
    factory { ThaiLotteryPresenter(get()) }
    factory { MorePresenter(get()) }
    factory { Calender3DPresenter(get()) }
    factory { Calender2DPresenter(get()) }
    factory { EntryPresenter(get()) }
    factory { GiftPresenter(get()) }
    factory { CardPresenter(get()) }
}
