package com.yk.marketanalysis.utils

import android.content.Context
import android.content.res.Resources

object MetricsUtils {

    /**
     * Converts dp to whole pixels with the context's density, or the system's without a context.
     */
    fun convertDpToPixel(dp: Float, context: Context?): Int {
        val metrics = (context?.resources ?: Resources.getSystem()).displayMetrics
        return (dp * metrics.density).toInt()
    }

    fun convertDpToPixel(dp: Int, context: Context?): Int = convertDpToPixel(dp.toFloat(), context)
}
