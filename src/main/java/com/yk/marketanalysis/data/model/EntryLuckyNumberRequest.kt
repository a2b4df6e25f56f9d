/*
 * Holds a secret_code, a date and a lucky_number, all non-null strings.
 */
package com.yk.marketanalysis.data.model

data class EntryLuckyNumberRequest(
    val secret_code: String,
    val date: String,
    val lucky_number: String
)
