package com.yk.marketanalysis.data.model

import com.google.gson.annotations.SerializedName

/**
 * A calendar day (yyyy-MM-dd) and its 2D results.
 */
data class Myanmar2DDate(
    val date: String?,
    @SerializedName("2d") val twoD: Myanmar2D?
)
