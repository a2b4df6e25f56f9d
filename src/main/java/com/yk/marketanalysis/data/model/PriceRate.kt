/*
 * Holds one snapshot of prices for currencies, gold, fuel, stock indices and shares, and two
 * cryptocurrencies, with one update-time string for each group.
 */
package com.yk.marketanalysis.data.model

/**
 * Every field is nullable, so any price or time may be absent and must be null-checked before use.
 */
data class PriceRate(
    // Currency
    val usd: Double?,
    val eur: Double?,
    val sgd: Double?,
    val thb: Double?,
    val jpy: Double?,
    val myr: Double?,
    val cny: Double?,

    // Gold
    val gold_stone: Double?,
    val gold_pal: Double?,

    // Fuel
    val octane_95: Double?,
    val diesel: Double?,
    val premium_diesel: Double?,

    // Stock
    val dow_jones: Double?,
    val sp_500: Double?,
    val nasdaq: Double?,
    val apple: Double?,
    val tesla: Double?,
    val meta: Double?,

    // Cryptocurrency
    val bitcoin: Double?,
    val ethereum: Double?,

    // Timestamps
    val currency_updated_at: String?,
    val gold_updated_at: String?,
    val fuel_updated_at: String?,
    val stock_updated_at: String?,
    val crypto_updated_at: String?
)
