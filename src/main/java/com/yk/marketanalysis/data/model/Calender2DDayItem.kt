package com.yk.marketanalysis.data.model

import android.content.Context

import com.yk.marketanalysis.utils.DateTimeUtils

import java.util.Calendar

/**
 * One cell of the 2D month grid. dateStatus is 1 for a day of the shown month and 0 for a day of
 * the month before; engDate matches the API's yyyy-MM-dd date.
 */
class Calender2DDayItem(
    context: Context,
    calendar: Calendar,
    val dateStatus: Int,
    val isToday: Boolean,
    var twoD: Myanmar2D?
) {
    val engDay: String = calendar.get(Calendar.DAY_OF_MONTH).toString()
    val engDate: String = DateTimeUtils.formatDate(calendar)
}
