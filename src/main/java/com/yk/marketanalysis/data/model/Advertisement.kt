/*
 * Holds one advertisement record with string fields and an image list, each defaulting to empty
 * when not supplied.
 */
package com.yk.marketanalysis.data.model

data class Advertisement(
    val id: String = "",
    val title: String = "",
    val description: String = "",
    val link: String = "",
    val type: String = "",
    val action: String = "",
    val images: List<String> = emptyList(),
    val start_date: String = "",
    val end_date: String = ""
)
