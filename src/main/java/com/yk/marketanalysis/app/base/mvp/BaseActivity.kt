/*
 * Base activity that listens for HTTP error events for its whole lifetime and collects Rx
 * subscriptions for teardown. onCreate registers with RxBus and subscribes to HttpErrorEvent on
 * the main thread. onDestroy clears every disposable passed to add and unregisters before calling
 * super. Subclasses use add to tie their own streams to this lifecycle.
 */
package com.yk.marketanalysis.app.base.mvp

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.yk.marketanalysis.data.network.interceptor.HttpErrorEvent
import com.yk.marketanalysis.utils.RxBus
import com.yk.marketanalysis.utils.view.ErrorDialog
import com.yk.marketanalysis.utils.view.InfoToast
import com.yk.marketanalysis.utils.view.ProgressDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import org.koin.android.ext.android.inject

import timber.log.Timber

abstract class BaseActivity : AppCompatActivity() {
    /**
     * dismiss sub thread of observable stream
     */
    private val compositeDisposable = CompositeDisposable()
    val infoToast by inject<InfoToast>()
    private val errorDialog by inject<ErrorDialog>()
    private val progressDialog by inject<ProgressDialog>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RxBus.get().register(this)
        // The subscription goes through add so onDestroy clears it. observeOn hands events to the
        // main thread, so handle can touch the UI.
        add(HttpErrorEvent.subscribe()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { handle(it) }
        )
    }

    private fun handle(event: HttpErrorEvent.Event) {
        Timber.d("HttpErrorEvent: ${event.type}")
        when (event.type) {
            HttpErrorEvent.Type.UNAUTHORIZED -> {
            }

            HttpErrorEvent.Type.MAINTENANCE -> {
            }

            else -> {
                // Every type other than UNAUTHORIZED and MAINTENANCE lands here and is only
                // logged.
                Timber.d("Nothing needs to be handled")
            }
        }
    }

    /**
     * Anything added here is cleared in onDestroy.
     */
    fun add(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    override fun onDestroy() {
        // Streams are cleared before super.onDestroy, so no subscriber runs while the base
        // activity tears down.
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.clear()
        }
        RxBus.get().unregister(this)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each result goes to every fragment in the activity's own fragment manager with the same
        // request code. Child fragments nested inside those fragments are not reached by this
        // loop.
        for (f in supportFragmentManager.fragments) {
            f.onActivityResult(requestCode, resultCode, data)
        }
    }
}
