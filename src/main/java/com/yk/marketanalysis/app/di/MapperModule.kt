package com.yk.marketanalysis.app.di

import org.koin.dsl.module

/**
 * Responses are used as they come, so there is nothing to map.
 */
val mapperModule = module { }
