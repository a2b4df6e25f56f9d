/*
 * Gives activities a common lifecycle for Rx subscriptions, RxBus registration and HTTP error
 * events. onCreate registers with RxBus and subscribes to HttpErrorEvent, and onDestroy clears
 * every collected subscription and unregisters. Subclasses can pass their own disposables to add
 * so that they are released at the same point. Activity results are forwarded to every attached
 * fragment.
 */
package com.yk.marketanalysis.app.base

import android.content.Intent
import android.os.Bundle

import com.yk.marketanalysis.app.base.mvi.MviXActivity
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

abstract class BaseActivity : MviXActivity() {

    private val compositeDisposable = CompositeDisposable()
    private val infoToast: InfoToast by inject()
    val errorDialog: ErrorDialog by inject()
    val progressDialog: ProgressDialog by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        RxBus.get().register(this)

        // Passing the subscription through add lets onDestroy release it, and observeOn makes
        // handle run on the main thread.
        add(HttpErrorEvent.subscribe()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handle))
    }

    override fun onDestroy() {
        if (!compositeDisposable.isDisposed) {
            // clear disposes each added subscription but leaves the container usable for later add
            // calls.
            compositeDisposable.clear()
        }
        // This pairs with the register call in onCreate.
        RxBus.get().unregister(this)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every attached fragment gets every result, including requests it did not start, so each
        // fragment must check requestCode itself.
        val fragments = supportFragmentManager.fragments
        for (fragment in fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun handle(event: HttpErrorEvent.Event) {
        Timber.d("HttpErrorEvent: " + event + ".type")
        when (event.type) {
            HttpErrorEvent.Type.UNAUTHORIZED -> {
            }
            HttpErrorEvent.Type.MAINTENANCE -> {
            }
            else -> Timber.d("Nothing needs to be handled")
        }
    }

    /**
     * Disposables added here stay active until onDestroy clears them.
     */
    fun add(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

}
