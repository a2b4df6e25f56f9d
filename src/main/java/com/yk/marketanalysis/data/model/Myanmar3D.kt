package com.yk.marketanalysis.data.model

import com.google.gson.annotations.SerializedName

/**
 * One 3D draw. The flags are read through is_current() and is_close_day().
 */
data class Myanmar3D(
    val date: String?,
    val three_d: String?,
    @SerializedName("is_current") private val current: Boolean?,
    @SerializedName("is_close_day") private val closeDay: Boolean?
) {
    fun is_current() = current

    fun is_close_day() = closeDay
}
