/*
 * Holds one article; every field is nullable, so callers must handle any value being absent.
 */
package com.yk.marketanalysis.data.model

data class Article(
    val id: Int?,
    val release_date: String?,
    val title: String?,
    val description: String?,
    val link: String?,
    val images: List<String>?,
    val created_at: String?,
    val updated_at: String?
)
