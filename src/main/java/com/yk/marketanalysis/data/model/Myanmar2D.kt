package com.yk.marketanalysis.data.model

/**
 * One day's 2D results: the morning (am) and evening (pm) draws, each null until it is known.
 */
data class Myanmar2D(
    val date: String?,
    val is_current: Boolean?,
    val is_close_day: Boolean?,
    val live: Boolean?,
    val am: Myanmar2DTime?,
    val pm: Myanmar2DTime?
)

/**
 * One 2D draw; updated_at is day-month-year with 24-hour seconds.
 */
data class Myanmar2DTime(
    val set: String?,
    val `val`: String?,
    val modern: String?,
    val internet: String?,
    val two_d: String?,
    val tw: String?,
    val updated_at: String?
)
