/*
 * Registers one shared ApiRepository in Koin, built from three dependencies Koin resolves by type.
 */
package com.yk.marketanalysis.app.di

import com.yk.marketanalysis.data.repository.ApiRepositoryImpl
import com.yk.marketanalysis.domain.repository.ApiRepository
import org.koin.dsl.module

val repositoryModule = module {
    single<ApiRepository> { ApiRepositoryImpl(get(), get(), get()) }
}
