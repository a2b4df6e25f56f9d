/*
 * Holds lucky-number data whose fields are all nullable, so any list or value may be null.
 */
package com.yk.marketanalysis.data.model

data class LuckyNumber(
    val lucky_number: String?,
    val last_5_days_2d: List<Myanmar2D>?,
    val pending_numbers: List<Int>?,
    val last_15_days_numbers_group: List<Int>?,
    val sure_number: WeeklyNumber?
)
