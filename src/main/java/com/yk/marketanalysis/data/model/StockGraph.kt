/*
 * Pairs a datetime string with a two_d value and a confirmation flag.
 */
package com.yk.marketanalysis.data.model

data class StockGraph(
    val datetime: String?,
    val two_d: String?,
    val is_confirm: Boolean?,
)
