/*
 * Turns a PriceRate into ordered lists of MarketPrice rows for display: fuel, US stocks, and gold
 * with currencies. Every numeric field goes through one private formatter, which renders it in US
 * number style or as "-" when it is null. getMarketPrices needs a Context to resolve names from
 * string resources. The other two builders use hard-coded labels. Row order in each list is fixed
 * by the order of construction, so reordering the add calls reorders the screen.
 */
package com.yk.marketanalysis.utils.extension

import android.content.Context
import com.yk.marketanalysis.R
import com.yk.marketanalysis.data.model.MarketPrice
import com.yk.marketanalysis.data.model.PriceRate
import java.text.NumberFormat
import java.util.Locale

/**
 * The locale is fixed to Locale.US, so output does not follow the device locale. It uses comma
 * grouping and a dot decimal, and keeps at most three fraction digits by default. For example,
 * 1234567.8919 becomes "1,234,567.892" and 2.5 becomes "2.5".
 */
private fun Double?.getFormattedAmount(): String {
    return this?.let { NumberFormat.getNumberInstance(Locale.US).format(this) } ?: "-"
}

/**
 * Normal and premium diesel; a null price shows "-".
 */
fun PriceRate.getFuelPrices(): List<MarketPrice> {
    // Normal diesel is added before premium, so it is always the first row.
    val fuelPrices = mutableListOf<MarketPrice>()

    fuelPrices.add(
        MarketPrice(
            image = R.drawable.ic_oil,
            name = "Diesel",
            subTitle = "Normal",
            price = diesel.getFormattedAmount()
        )
    )

    fuelPrices.add(
        MarketPrice(
            image = R.drawable.ic_oil,
            name = "Diesel",
            subTitle = "Premium",
            price = premium_diesel.getFormattedAmount()
        )
    )

    return fuelPrices
}

/**
 * Arguments here are positional, so their order must match MarketPrice's constructor. Only these
 * rows pass the fifth argument "USD". The other builders leave it at its default. Every subtitle
 * here is empty.
 */
fun PriceRate.getUSStockMarkets(): List<MarketPrice> {
    return listOf(
        MarketPrice(
            R.drawable.us_stock_dow,
            "Dow Jones",
            "",
            dow_jones.getFormattedAmount(),
            "USD"
        ),
        MarketPrice(
            R.drawable.us_stock_s_p_500,
            "S&P 500",
            "",
            sp_500.getFormattedAmount(),
            "USD"
        ),
        MarketPrice(
            R.drawable.us_stock_nas,
            "Nasdaq",
            "",
            nasdaq.getFormattedAmount(),
            "USD"
        ),
        MarketPrice(
            R.drawable.us_stock_apple,
            "Apple",
            "",
            apple.getFormattedAmount(),
            "USD"
        ),
        MarketPrice(
            R.drawable.us_stock_tesla,
            "Tesla",
            "",
            tesla.getFormattedAmount(),
            "USD"
        ),
        MarketPrice(
            R.drawable.us_stock_meta,
            "Meta",
            "",
            meta.getFormattedAmount(),
            "USD"
        )
    )
}

/**
 * The two gold rows come first, then seven currencies in a fixed order. Names come from resources
 * through the given Context. The currency subtitles are fixed English text.
 */
fun PriceRate.getMarketPrices(context: Context): List<MarketPrice> {
    val marketPrices = mutableListOf<MarketPrice>()

    marketPrices.add(
        MarketPrice(
            image = R.drawable.ic_gold_bark,
            name = context.getString(R.string.label_gold),
            subTitle = context.getString(R.string.label_16_pae),
            price = gold_stone.getFormattedAmount()
        )
    )

    marketPrices.add(
        MarketPrice(
            image = R.drawable.ic_gold_pal,
            name = context.getString(R.string.label_gold),
            subTitle = context.getString(R.string.label_15_pae),
            price = gold_pal.getFormattedAmount()
        )
    )

    marketPrices.add(
        MarketPrice(
            image = R.drawable.ic_flag_us,
            name = context.getString(R.string.label_usd),
            subTitle = "United States Dollar",
            price = usd.getFormattedAmount()
        )
    )
    marketPrices.add(
        MarketPrice(
            image = R.drawable.ic_flag_eu,
            name = context.getString(R.string.label_eur),
            subTitle = "Euro",
            price = eur.getFormattedAmount()
        )
    )
    marketPrices.add(
        MarketPrice(
            image = R.drawable.ic_flag_sg,
            name = context.getString(R.string.label_sgd),
            subTitle = "Singapore Dollar",
            price = sgd.getFormattedAmount()
        )
    )
    marketPrices.add(
        MarketPrice(
            image = R.drawable.ic_flag_cn,
            name = context.getString(R.string.label_cny),
            subTitle = "Chinese Yuan",
            price = cny.getFormattedAmount()
        )
    )
    marketPrices.add(
        MarketPrice(
            image = R.drawable.ic_flag_my,
            name = context.getString(R.string.label_myr),
            subTitle = "Malaysian Ringgit",
            price = myr.getFormattedAmount()
        )
    )
    marketPrices.add(
        MarketPrice(
            image = R.drawable.ic_flag_th,
            name = context.getString(R.string.label_thb),
            subTitle = "Thai Baht",
            price = thb.getFormattedAmount()
        )
    )
    marketPrices.add(
        MarketPrice(
            image = R.drawable.ic_flag_jp,
            name = context.getString(R.string.label_jpy),
            subTitle = "Japanese Yen",
            price = jpy.getFormattedAmount()
        )
    )
    return marketPrices
}
