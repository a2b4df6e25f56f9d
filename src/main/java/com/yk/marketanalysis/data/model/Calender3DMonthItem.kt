package com.yk.marketanalysis.data.model

/**
 * One month card of the 3D calendar; threeDList is null until that month's draws arrive.
 */
class Calender3DMonthItem(
    val month: Int,
    var threeDList: List<Myanmar3D>?
)
