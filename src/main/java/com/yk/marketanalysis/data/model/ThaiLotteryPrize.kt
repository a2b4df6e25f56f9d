/*
 * Describes one prize tier: name, prize and size as strings, plus its winning numbers.
 */
package com.yk.marketanalysis.data.model

data class ThaiLotteryPrize(
    val name: String?,
    val prize: String?,
    val size: String?,
    val numbers: List<String>?
)
