package com.yk.marketanalysis.data.model

/**
 * The prizes a ticket number wins (empty or null when none) and the server's message.
 */
data class CheckThaiLotteryResponse(
    val data: List<ThaiLotteryPrize>?,
    val message: String?
)
