/*
 * Wraps one ThaiLottery in a nullable data field.
 */
package com.yk.marketanalysis.data.model

data class ThaiLotteryResponse(
    val data: ThaiLottery?,
)
