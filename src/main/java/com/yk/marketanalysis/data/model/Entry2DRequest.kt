/*
 * Bundles eight non-null strings for a 2D entry, secret_code and date among them.
 */
package com.yk.marketanalysis.data.model

data class Entry2DRequest(
    val secret_code: String,
    val date: String,
    val modern: String,
    val internet: String,
    val tw: String,
    val type: String,
    val set: String,
    val value: String
)
