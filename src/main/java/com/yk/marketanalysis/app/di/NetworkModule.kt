/*
 * Registers a Koin singleton that supplies the ApiService obtained from ServiceProvider.
 */
package com.yk.marketanalysis.app.di

import com.yk.marketanalysis.data.network.ServiceProvider
import com.yk.marketanalysis.data.network.service.ApiService
import org.koin.dsl.module

/**
 * DI module – providing [ApiService].
 */
val networkModule = module {
    // Koin runs this lambda once, on first request, then reuses that instance for every injection.
    single<ApiService> {
        ServiceProvider.get().apiService
    }
}
