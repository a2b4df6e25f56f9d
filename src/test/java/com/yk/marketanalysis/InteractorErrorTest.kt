/*
 * Checks how each interactor maps repository failures to states. A dynamic proxy stands in for
 * ApiRepository with every method failing, each interactor call's state stream is run to
 * completion, and only its last state is compared. An IOException must end as a NetworkError
 * state, and any other throwable must end as an Error state that carries that same throwable.
 */
package com.yk.marketanalysis

import com.yk.marketanalysis.data.model.Entry2DRequest
import com.yk.marketanalysis.data.model.Entry3DRequest
import com.yk.marketanalysis.data.model.EntryLuckyNumberRequest
import com.yk.marketanalysis.domain.executor.BackgroundThread
import com.yk.marketanalysis.domain.executor.MainThread
import com.yk.marketanalysis.domain.interactor.Calender2DInteractor
import com.yk.marketanalysis.domain.interactor.Calender3DInteractor
import com.yk.marketanalysis.domain.interactor.EntryInteractor
import com.yk.marketanalysis.domain.interactor.HomeInteractor
import com.yk.marketanalysis.domain.interactor.LuckyInteractor
import com.yk.marketanalysis.domain.interactor.MoreInteractor
import com.yk.marketanalysis.domain.interactor.SplashInteractor
import com.yk.marketanalysis.domain.interactor.ThaiLotteryInteractor
import com.yk.marketanalysis.domain.repository.ApiRepository
import io.reactivex.Observable
import java.io.IOException
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.java.KoinJavaComponent.get

class InteractorErrorTest : AppTest() {

    /** The last state of every interactor call when every repository call fails with error. */
    private fun lastStates(error: Throwable): List<Any> {
        // The proxy answers every method with Observable.error whatever the arguments, so one
        // handler covers the whole interface.
        val failing = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ApiRepository::class.java)) { _, _, _ -> Observable.error<Any>(error) } as ApiRepository
        val main = get<MainThread>(MainThread::class.java)
        val background = get<BackgroundThread>(BackgroundThread::class.java)
        val entry = EntryInteractor(main, background, failing)
        val more = MoreInteractor(main, background, failing)
        val thai = ThaiLotteryInteractor(main, background, failing)
        val calendar2D = Calender2DInteractor(main, background, failing)
        val calendar3D = Calender3DInteractor(main, background, failing)
        // There are fourteen calls, matching List(14) below, so adding an interactor call means
        // updating both counts.
        return listOf(
            SplashInteractor(main, background, failing).executeCheckVersionIntent(),
            HomeInteractor(main, background, failing).executeGetHomeIntent(),
            LuckyInteractor(main, background, failing).executeGetLuckyNumberIntent(),
            more.executeCheckVersionIntent(), more.executeGetHomeIntent(),
            thai.executeGetThaiLottery(), thai.executeCheckThaiLottery("123456"),
            calendar2D.executeGetCalender2DIntent(), calendar2D.executeGetCalender2DByMonthIntent("2025-1-1"),
            calendar3D.executeGetCalender3DIntent(), calendar3D.executeGetCalender3DByMonthIntent("2025-1-1"),
            entry.post2DEntyIntent(Entry2DRequest("c", "2025-01-01", "12", "34", "", "AM", "", "")),
            entry.post3DEntyIntent(Entry3DRequest("c", "2025-01-01", "123")),
            entry.postLuckyNumberEntyIntent(EntryLuckyNumberRequest("c", "2025-01-01", "57"))
        ).map { states ->
            val observer = states.test()
            // Waits until the stream completes or errors.
            waitUntil("states") { observer.isTerminated }
            // Failures must arrive as state values, never as stream errors.
            observer.assertNoErrors()
            // Only the final state is kept, so the states emitted before it are not checked.
            observer.values().last()
        }
    }

    @Test
    fun ioExceptionsBecomeNetworkErrorStatesAndOtherErrorsErrorStates() {
        // Class simple names are compared, so the state types need not be imported.
        assertEquals(List(14) { "NetworkError" }, lastStates(IOException("offline")).map { it.javaClass.simpleName })
        val failure = IllegalStateException("boom")
        // getThrowable is called by reflection, and because IllegalStateException does not
        // override equals, the pair comparison requires the original exception object to come
        // back.
        assertEquals(List(14) { "Error" to failure }, lastStates(failure).map {
            it.javaClass.simpleName to it.javaClass.getMethod("getThrowable").invoke(it)
        })
    }
}
