/*
 * Describes one lottery draw: its date, confirmation flag and list of prizes.
 */
package com.yk.marketanalysis.data.model

data class ThaiLottery(
    val date: String?,
    val is_confirm: Boolean?,
    val prize: List<ThaiLotteryPrize>?
)
