/*
 * Adds timezone and app headers to each outgoing request and logs it and the returned status code.
 * For 401, 500 and 503 responses it emits the matching HttpErrorEvent type, then returns the
 * response unchanged.
 */
package com.yk.marketanalysis.data.network.interceptor

import java.util.TimeZone
import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber

internal class ResponseInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()
            .newBuilder()
            .header("timezone", TimeZone.getDefault().id)
            .header("app", "marketanalysis")
            .build()

        Timber.i("REQUEST: $request")

        val response = chain.proceed(request)

        Timber.e("intercept %s", response.code())

        // Only these three codes emit events, and the response is returned whether or not one was
        // emitted.
        if (response.code() == 401) {
            HttpErrorEvent.emit(HttpErrorEvent.Event("", HttpErrorEvent.Type.UNAUTHORIZED))
        }

        if (response.code() == 500) {
            HttpErrorEvent.emit(HttpErrorEvent.Event("", HttpErrorEvent.Type.SERVER_ERROR))
        }

        if (response.code() == 503) {
            HttpErrorEvent.emit(HttpErrorEvent.Event("", HttpErrorEvent.Type.MAINTENANCE))
        }

        return response
    }
}
