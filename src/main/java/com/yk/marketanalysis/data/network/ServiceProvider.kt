/*
 * Keeps one lazily created provider over the shared Retrofit, and builds the ApiService
 * implementation from it on first access.
 */
package com.yk.marketanalysis.data.network

import com.yk.marketanalysis.data.network.service.ApiService
import retrofit2.Retrofit

internal class ServiceProvider(private val retrofit: Retrofit) {

    /**
     * SYNCHRONIZED runs retrofit.create only once, even when several threads first read apiService
     * at the same time.
     */
    val apiService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { retrofit.create(ApiService::class.java) }

    companion object {

        private var provider: ServiceProvider? = null

        fun get(): ServiceProvider {

            if (provider == null) {

                synchronized(ServiceProvider::class.java) {

                    if (provider == null) {

                        val retrofit = RestAdapter.get()

                        provider = ServiceProvider(retrofit)
                    }
                }
            }

            return provider!!
        }
    }
}
