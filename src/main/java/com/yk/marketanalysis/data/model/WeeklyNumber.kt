/*
 * Holds one weekly record of string numbers with nullable dates and timestamps.
 */
package com.yk.marketanalysis.data.model

data class WeeklyNumber(
    val id: Int?,
    val primary: List<String>?,
    val date: String?,
    val end_date: String?,
    val created_at: String?,
    val updated_at: String?
)
