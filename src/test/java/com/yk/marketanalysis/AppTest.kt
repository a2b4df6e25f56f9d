package com.yk.marketanalysis

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.robolectric.RuntimeEnvironment
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import com.yk.marketanalysis.app.features.landing.LandingActivity
import com.yk.marketanalysis.app.features.splash.SplashActivity
import com.yk.marketanalysis.domain.repository.ApiRepository
import io.reactivex.Observable
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer

/**
 * The host as Android runs it: the stand-in server on 127.0.0.1 with the app's settings pointing
 * at it, the manifest's Firebase provider installed, and Koin and Firebase reset after each test.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    companion object {
        private var httpPort = 0
        private var pusherPort = 0
        var server: StubServer? = null

        /** Starts the server, on the ports it had before when it is restarted. */
        fun startServer(): StubServer = server ?: StubServer.start(httpPort, pusherPort).also {
            server = it
            httpPort = it.httpPort()
            pusherPort = it.pusherPort()
            System.setProperty("api.base.url", it.baseUrl())
            System.setProperty("pusher.host", "127.0.0.1")
            System.setProperty("pusher.port", it.pusherPort().toString())
        }

        fun stopServer() {
            server?.stop()
            server = null
        }

        /** Runs block against the server restarted on its ports with data.json as edit leaves it, then restarts it as before. */
        fun <T> withServerData(edit: (com.google.gson.JsonObject) -> Unit, block: () -> T): T {
            val data = com.google.gson.JsonParser.parseString(java.io.File("stubs/server/data.json").readText()).asJsonObject
            edit(data)
            val file = java.io.File.createTempFile("stub-data", ".json").apply { writeText(data.toString()) }
            stopServer()
            System.setProperty("stub.data", file.path)
            try {
                startServer()
                return block()
            } finally {
                stopServer()
                System.clearProperty("stub.data")
                startServer()
                file.delete()
            }
        }
    }

    val app: android.app.Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startHost() {
        startServer()
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.yk.marketanalysis.firebaseinitprovider")
    }

    @After
    fun stopHost() {
        stopKoin()
        FirebaseApp.clearInstancesForTest()
    }

    /** Runs the main looper, with real time passing for the network, until the condition holds. */
    fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    fun <T : Activity> launch(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent).setup().get()

    fun nextStarted(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    /** Runs the main looper for a while (layout passes, posted work). */
    fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The launcher's splash (which caches the version check), then the landing screen it starts. */
    fun landingAfterSplash(): LandingActivity {
        val splash = launch(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        var next: Intent? = null
        waitUntil("landing intent") { nextStarted(splash)?.also { next = it } != null }
        return launch(LandingActivity::class.java, next!!)
    }

    fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()

    /** Waits for count network-error dialogs, starts the server and taps Retry on each. */
    fun retryNetworkErrors(count: Int) {
        fun shown() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().filter { it.isShowing }
        waitUntil("$count network errors") { shown().size == count }
        startServer()
        shown().forEach { it.getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
    }

    /** A repository whose call with slowArg answers slow after 300 ms, and every other call fast at once. */
    fun repositoryAnswering(slowArg: String, slow: Any, fast: Any) =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ApiRepository::class.java)) { _, _, args ->
            if (args[0] == slowArg) Observable.just(slow).delay(300, TimeUnit.MILLISECONDS) else Observable.just(fast)
        } as ApiRepository

    /** Runs the main looper until ms have passed. */
    fun waitFor(ms: Long) {
        val end = System.currentTimeMillis() + ms
        waitUntil("$ms ms") { System.currentTimeMillis() > end }
    }

    /** Every visible text under view. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
