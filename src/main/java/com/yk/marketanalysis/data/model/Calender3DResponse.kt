/*
 * Holds the 3D draws delivered under a data field.
 */
package com.yk.marketanalysis.data.model

data class Calender3DResponse(
    val data: List<Myanmar3D>
)
