/*
 * Gson maps the home payload, and @SerializedName binds keys that start with a digit, like "2d",
 * to legal Kotlin names. Every field is nullable.
 */
package com.yk.marketanalysis.data.model

import com.google.gson.annotations.SerializedName

data class HomeResponse(
    @SerializedName("2d") val twoD: Myanmar2D?,
    @SerializedName("3d") val threeD: Myanmar3D?,
    @SerializedName("2d_graph") val twoDGraph: List<StockGraph>?,
    val thai_lottery: ThaiLotteryPrize?,
    val price_rate: PriceRate?,
    val articles: List<Article>?
)
