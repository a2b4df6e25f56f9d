/*
 * Holds the 2D day results delivered under a data field.
 */
package com.yk.marketanalysis.data.model

data class Calender2DResponse(
    val data: List<Myanmar2D>
)
