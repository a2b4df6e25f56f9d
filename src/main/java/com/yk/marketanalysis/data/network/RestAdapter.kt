/*
 * Builds one shared Retrofit instance on first use. Its OkHttp client has 30-second connect, read
 * and write timeouts and sends every call through ResponseInterceptor. Bodies are parsed with
 * Gson, and service methods can return RxJava 2 types.
 */
package com.yk.marketanalysis.data.network

import com.google.gson.Gson
import com.yk.marketanalysis.data.network.interceptor.ResponseInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

internal abstract class RestAdapter {
    companion object {

        private var retrofit: Retrofit? = null

        fun get(): Retrofit {

            // The outer check skips the lock once the instance exists, and the inner check stops
            // two threads that both passed the outer one from building twice.
            if (retrofit == null) {

                synchronized(RestAdapter::class) {

                    if (retrofit == null) {

                        var builder = OkHttpClient.Builder()
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(30, TimeUnit.SECONDS)

                        // The interceptor is added before the client is built, so every call on
                        // this client passes through it.
                        builder.addInterceptor(ResponseInterceptor())

                        retrofit = buildRetrofit(builder)
                    }
                }
            }

            return retrofit!!
        }

        private fun buildRetrofit(builder: OkHttpClient.Builder): Retrofit {

            val gson = Gson()

            // The system property "api.base.url" points the app at another server.
            return Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", "https://api.example"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(builder.build())
                .build()
        }
    }
}
