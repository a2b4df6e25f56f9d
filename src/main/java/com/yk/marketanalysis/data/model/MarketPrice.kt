/*
 * Describes one priced item; unit falls back to "MMK" when the caller omits it.
 */
package com.yk.marketanalysis.data.model

data class MarketPrice(
    val image: Int,
    val name: String,
    val subTitle: String,
    val price: String,
    val unit: String = "MMK"
)
