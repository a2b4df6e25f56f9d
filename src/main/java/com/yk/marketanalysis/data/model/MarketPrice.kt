package com.yk.marketanalysis.data.model

/**
 * Unit falls back to "MMK" only when a Kotlin caller omits it.
 */
data class MarketPrice(
    val icon: Int,
    val name: String,
    val type: String,
    val value: String,
    val unit: String = "MMK"
)
