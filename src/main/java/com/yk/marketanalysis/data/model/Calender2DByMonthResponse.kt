/*
 * Pairs a name with a list of Myanmar2DDate entries, both non-null.
 */
package com.yk.marketanalysis.data.model

data class Calender2DByMonthResponse(
    val name: String,
    val data: List<Myanmar2DDate>,
)
