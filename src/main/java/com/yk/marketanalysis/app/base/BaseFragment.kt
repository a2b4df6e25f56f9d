/*
 * Base for MVI fragments. It registers the fragment with RxBus in onCreate, unregisters it in
 * onDestroy, and takes a toast, an error dialog and a progress dialog from Koin.
 */
package com.yk.marketanalysis.app.base

import android.os.Bundle

import com.hannesdorfmann.mosby3.mvi.MviPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.yk.marketanalysis.app.base.mvi.MviXFragment
import com.yk.marketanalysis.utils.RxBus
import com.yk.marketanalysis.utils.view.ErrorDialog
import com.yk.marketanalysis.utils.view.InfoToast
import com.yk.marketanalysis.utils.view.ProgressDialog

import io.reactivex.disposables.CompositeDisposable

import org.koin.android.ext.android.inject

abstract class BaseFragment<VS, VIEW : MvpView, PRESENTER : MviPresenter<*, *>> : MviXFragment<VIEW, PRESENTER>() {
    /**
     * dismiss sub thread of observable stream
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Koin's inject is lazy, so each helper is resolved from the container on first access rather
     * than when the fragment is constructed.
     */
    private val infoToast by inject<InfoToast>()
    val errorDialog by inject<ErrorDialog>()
    val progressDialog by inject<ProgressDialog>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RxBus.get().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear() disposes any held subscriptions but leaves the container reusable.
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.clear()
        }
        // This pairs with the register call in onCreate, so registration lasts exactly from
        // creation to destruction.
        RxBus.get().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
