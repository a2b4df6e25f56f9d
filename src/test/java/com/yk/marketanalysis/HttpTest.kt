/*
 * Checks the network stack outside the UI. A local JDK HttpServer answers with fixed error codes,
 * so the test can see which headers each request carried and how ResponseInterceptor turns codes
 * into HttpErrorEvent types and repository errors. A second test checks that checkVersion writes
 * its result into InternalStorageManager and that a later call replaces it. The file-level
 * suppression lets the test reach members whose Kotlin visibility would otherwise block access.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.yk.marketanalysis

import com.google.gson.JsonParser
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpServer
import com.yk.marketanalysis.data.network.interceptor.HttpErrorEvent
import com.yk.marketanalysis.data.network.interceptor.ResponseInterceptor
import com.yk.marketanalysis.data.network.service.ApiService
import com.yk.marketanalysis.data.repository.ApiRepositoryImpl
import com.yk.marketanalysis.data.storage.InternalStorageManager
import com.yk.marketanalysis.domain.repository.ApiRepository
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.TimeZone
import okhttp3.Credentials
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.koin.java.KoinJavaComponent.get
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class HttpTest : AppTest() {

    @Test
    fun requestsCarryHeadersAndAuthAndErrorCodesBecomeEventsAndErrors() {
        val received = mutableListOf<Headers>()
        // Each request pops the next code, so the three repository calls below get 401, 500 and
        // 503 in that order, and a fourth request would make removeFirst throw.
        val codes = ArrayDeque(listOf(401, 500, 503))
        // Port 0 asks the system for a free port, which is read back from http.address below.
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange ->
                synchronized(received) { received += exchange.requestHeaders }
                // A length of -1 sends the status with no body.
                exchange.sendResponseHeaders(synchronized(codes) { codes.removeFirst() }, -1)
                exchange.close()
            }
            start()
        }
        try {
            val service = Retrofit.Builder().baseUrl("http://127.0.0.1:${http.address.port}/")
                .client(OkHttpClient.Builder().addInterceptor(ResponseInterceptor()).build())
                .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(ApiService::class.java)
            // The repository is built by hand around this service, so its calls reach the local
            // server instead of the stub server.
            val repository = ApiRepositoryImpl(app, get(InternalStorageManager::class.java), service)
            // Subscribing before the calls catches every event, and the types are recorded in the
            // order they are emitted.
            val events = HttpErrorEvent.subscribe().map { it.type }.test()
            val errors = listOf(repository.getHome(), repository.getLuckyNumber(), repository.getThaiLottery()).map {
                // await blocks until each call ends, and single() requires exactly one error,
                // whose message is the status line.
                it.test().await().errors().single().message
            }
            assertEquals(listOf("401 Unauthorized", "500 Internal Server Error", "503 Service Unavailable"), errors)
            events.assertValues(HttpErrorEvent.Type.UNAUTHORIZED, HttpErrorEvent.Type.SERVER_ERROR, HttpErrorEvent.Type.MAINTENANCE)
            // The expected credentials come from the stub server's data file, read relative to the
            // test's working directory.
            val stub = JsonParser.parseString(File("stubs/server/data.json").readText()).asJsonObject
            val auth = Credentials.basic(stub["username"].asString, stub["password"].asString)
            // All three requests must carry the default time zone id, the app name and the same
            // Basic credentials.
            assertEquals(List(3) { listOf(TimeZone.getDefault().id, "marketanalysis", auth) },
                received.map { h -> listOf("timezone", "app", "Authorization").map { h.getFirst(it) } })
        } finally {
            http.stop(0)
        }
    }

    @Test
    fun checkVersionWritesTheResultThatIsReadBackAndReplaced() {
        val repository = get<ApiRepository>(ApiRepository::class.java)
        val storage = get<InternalStorageManager>(InternalStorageManager::class.java)
        // Nothing is cached before the first checkVersion in this test.
        assertNull(storage.getAppVersion())
        assertEquals(repository.checkVersion().blockingFirst(), storage.getAppVersion())
        // The override sets new_version_code to 12 only for this call, and the stored version
        // afterwards must reflect it, which shows the cache is replaced rather than kept.
        withServerData({ it["version"].asJsonObject.addProperty("new_version_code", 12) }) { repository.checkVersion().blockingFirst() }
        assertEquals(12, storage.getAppVersion()!!.appVersion!!.version_code)
    }
}
