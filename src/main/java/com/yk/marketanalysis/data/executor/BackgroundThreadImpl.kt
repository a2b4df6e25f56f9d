/*
 * Adapts an Executor into an RxJava Scheduler that is created once and returned by every
 * getScheduler call.
 */
package com.yk.marketanalysis.data.executor

import com.yk.marketanalysis.domain.executor.BackgroundThread

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.Executor

class BackgroundThreadImpl(executor: Executor) : BackgroundThread {

    private val scheduler = Schedulers.from(executor)

    override fun getScheduler(): Scheduler = scheduler
}
