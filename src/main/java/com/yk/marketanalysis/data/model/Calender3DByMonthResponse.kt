package com.yk.marketanalysis.data.model

import com.google.gson.annotations.SerializedName

/**
 * A year's 3D draws grouped by month (1 to 12).
 */
data class Calender3DByMonthResponse(
    val data: List<Myanmar3DMonth>
)

data class Myanmar3DMonth(
    val month: Int,
    @SerializedName("3d") val threeD: List<Myanmar3D>
)
