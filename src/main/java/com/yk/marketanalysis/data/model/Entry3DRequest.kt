/*
 * Holds a secret_code, a date and a threeD value, all non-null strings.
 */
package com.yk.marketanalysis.data.model

data class Entry3DRequest(
    val secret_code: String,
    val date: String,
    val threeD: String
)
