/*
 * Base that holds the main and background thread executors whose schedulers the interactor streams
 * use.
 */
package com.yk.marketanalysis.domain.interactor

import com.yk.marketanalysis.domain.executor.BackgroundThread
import com.yk.marketanalysis.domain.executor.MainThread

abstract class BaseInteractor(val mainThread: MainThread,
                              val backgroundThread: BackgroundThread)
