/*
 * Parses date strings in fixed patterns and reformats them for display, mostly with Locale.US,
 * returning an empty string on parse failure; other helpers format a Calendar, read the clock or
 * name a month.
 */
package com.yk.marketanalysis.utils

import java.util.Calendar
import java.util.Locale

object DateTimeUtils {
    /**
     * Keys run 1 to 12, unlike Calendar.MONTH, which counts from 0.
     */
    private val months = mapOf(
        1 to "January",
        2 to "February",
        3 to "March",
        4 to "April",
        5 to "May",
        6 to "June",
        7 to "July",
        8 to "August",
        9 to "September",
        10 to "October",
        11 to "November",
        12 to "December"
    )

    fun getUpdatedTime(value: String): String =
        try {
            // Seconds are required in the input but dropped: "05-03-2024 16:30:00" gives "5 Mar,
            // 4:30 PM".
            val date = java.text.SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).parse(value)
            java.text.SimpleDateFormat("d MMM, h:mm a", Locale.US).format(date)
        } catch (e: Exception) {
            ""
        }

    fun getDay(value: String): String =
        try {
            val date = java.text.SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(value)
            // EEE yields a short English weekday, e.g. "2024-03-05" gives "Tue".
            java.text.SimpleDateFormat("EEE", Locale.US).format(date)
        } catch (e: Exception) {
            ""
        }

    fun getDateShort(value: String): String =
        try {
            val date = java.text.SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(value)
            java.text.SimpleDateFormat("d MMM", Locale.US).format(date)
        } catch (e: Exception) {
            ""
        }

    fun getDateOnly(value: String): String =
        try {
            val date = java.text.SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(value)
            java.text.SimpleDateFormat("d", Locale.US).format(date)
        } catch (e: Exception) {
            ""
        }


    fun getHourOnly(value: String): String =
        try {
            // 12-hour clock with no AM/PM marker, so 01:00 and 13:00 both give "1".
            val date = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(value)
            java.text.SimpleDateFormat("h", Locale.US).format(date)
        } catch (e: Exception) {
            ""
        }


    fun getDateTime(value: String): String =
        try {
            // Same output as getUpdatedTime, but the input has no seconds field.
            val date = java.text.SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.US).parse(value)
            java.text.SimpleDateFormat("d MMM, h:mm a", Locale.US).format(date)
        } catch (e: Exception) {
            ""
        }

    fun getDate(value: String): String =
        try {
            val date = java.text.SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(value)
            java.text.SimpleDateFormat("d MMM, yyyy", Locale.US).format(date)
        } catch (e: Exception) {
            ""
        }

    fun getDayDate(value: String): String =
        try {
            val date = java.text.SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(value)
            java.text.SimpleDateFormat("EEE, d MMM, yyyy", Locale.US).format(date)
        } catch (e: Exception) {
            ""
        }

    fun formatDateFromPicker(value: Calendar): String {
        return try {
            // Inverse of formatServerDate: "5 Mar 2024" and "2024-03-05" convert to each other.
            return java.text.SimpleDateFormat("d MMM yyyy", Locale.US).format(value.time)
        } catch (e: Exception) {
            ""
        }
    }

    fun formatServerDate(value: String): String {
        return try {
            val date = java.text.SimpleDateFormat("d MMM yyyy", Locale.US).parse(value)
            return java.text.SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Both read the device clock in the default time zone; during hour 13 neither returns true.
     */
    fun isLiveTimeMorning() = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 13
    fun isLiveTimeEvening() = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) > 13

    fun formatDate(value: Calendar): String {
        return try {
            // Produces the yyyy-MM-dd form that getDay, getDate and the other parsers here accept.
            return java.text.SimpleDateFormat("yyyy-MM-dd", Locale.US).format(value.time)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Returns null for any number outside 1..12.
     */
    fun getMonthAsString(i: Int) = months[i]

    fun getCurrentDate(): String {
        val date = java.util.Date()
        // Uses the device locale, unlike the rest, so the AM/PM marker text follows the device
        // language.
        return java.text.SimpleDateFormat("yyyy-MM-dd a", Locale.getDefault()).format(date)
    }


}
