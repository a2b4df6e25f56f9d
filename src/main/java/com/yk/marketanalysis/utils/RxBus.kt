/*
 * Lazily creates a single shared Bus; @Synchronized keeps concurrent first calls from creating
 * two.
 */
package com.yk.marketanalysis.utils

import com.hwangjr.rxbus.Bus

object RxBus {
    private var sBus: Bus? = null

    @Synchronized
    fun get(): Bus = sBus ?: Bus().apply { sBus = this }
}
