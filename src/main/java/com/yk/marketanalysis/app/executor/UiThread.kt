/*
 * Supplies Android's main-thread scheduler, so domain streams can deliver results on the UI
 * thread.
 */
package com.yk.marketanalysis.app.executor

import com.yk.marketanalysis.domain.executor.MainThread

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

class UiThread : MainThread {
    override fun getScheduler(): Scheduler = AndroidSchedulers.mainThread()
}
