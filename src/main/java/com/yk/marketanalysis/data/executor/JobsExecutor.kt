/*
 * Runs every submitted Runnable on one shared thread pool.
 */
package com.yk.marketanalysis.data.executor

import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * A small thread pool for repository work.
 */
class JobsExecutor : Executor {

    /**
     * The queue has no bound, so the pool stays at three threads and extra jobs wait in line.
     */
    private val threadPoolExecutor = ThreadPoolExecutor(3, 5, 10, TimeUnit.SECONDS, LinkedBlockingQueue())

    override fun execute(command: Runnable) {
        threadPoolExecutor.execute(command)
    }
}
