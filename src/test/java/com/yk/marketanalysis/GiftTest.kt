/*
 * Drives the gift tab inside the landing screen and checks where its buttons lead and how its
 * market sections react to the home result. giftTab is the shared entry point: it caches the
 * version first, optionally stops the stub server, launches landing and switches to the tab, and
 * then each test clicks views or waits on visibility. vgMarketPrices turning GONE is the signal
 * that the home result has been applied.
 */
package com.yk.marketanalysis

import android.content.Intent
import android.net.Uri
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.yk.marketanalysis.app.features.card.CardActivity
import com.yk.marketanalysis.app.features.gift.GiftFragment
import com.yk.marketanalysis.app.features.landing.LandingActivity
import com.yk.marketanalysis.app.features.lucky.LuckyActivity
import com.yk.marketanalysis.domain.repository.ApiRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.java.KoinJavaComponent.get

class GiftTest : AppTest() {

    /** The gift tab as a user reaches it: version cached as the splash screen does, landing, third tab. */
    private fun giftTab(online: Boolean = true): Pair<LandingActivity, View> {
        get<ApiRepository>(ApiRepository::class.java).checkVersion().blockingFirst()
        // Stopping the server after the version call but before launch keeps the cached version
        // while the tab's own load fails with a network error.
        if (!online) stopServer()
        val landing = launch(LandingActivity::class.java)
        landing.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.nav_lucky
        // single() throws if the tab is missing or present twice, so the test fails at once
        // instead of reading the wrong fragment.
        val gift = landing.supportFragmentManager.fragments.filterIsInstance<GiftFragment>().single()
        return landing to gift.requireView()
    }

    @Test
    fun buttonsOpenLuckyVipContactShareAndRate() {
        val (landing, gift) = giftTab()
        // Each click must start an activity before the next click runs, and the list order fixes
        // the indices used below, so adding a button means shifting them.
        val opened = listOf(R.id.vgLucky, R.id.vgVip, R.id.vgJoin, R.id.vgShare, R.id.tvRateNow).map {
            gift.findViewById<View>(it).performClick()
            nextStarted(landing)!!
        }
        assertEquals(LuckyActivity::class.java.name, opened[0].component!!.className)
        assertEquals(CardActivity::class.java.name, opened[1].component!!.className)
        assertEquals(Intent.ACTION_VIEW to Uri.parse("http://127.0.0.1/contact"), opened[2].action to opened[2].data)
        assertEquals(Intent.ACTION_CHOOSER, opened[3].action)
        // The share button wraps its send intent in a chooser, so the text is read from the inner
        // intent in EXTRA_INTENT.
        val share = opened[3].getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.yk.marketanalysis", share.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals(Intent.ACTION_VIEW to Uri.parse("http://127.0.0.1/rate"), opened[4].action to opened[4].data)
    }

    @Test
    fun homeResultShowsPriceRatesInPlaceOfMarketSections() {
        val (_, gift) = giftTab()
        waitUntil("home result") { gift.findViewById<View>(R.id.vgMarketPrices).visibility == View.GONE }
        assertEquals(View.VISIBLE, gift.findViewById<View>(R.id.vgPriceRates).visibility)
        assertEquals(View.GONE, gift.findViewById<View>(R.id.vgUSStockMarkets).visibility)
    }

    @Test
    fun homeResultWithoutPriceRatesHidesThem() = withServerData({ it.add("price_rate", com.google.gson.JsonNull.INSTANCE) }) {
        val (_, gift) = giftTab()
        waitUntil("price rates hidden") { gift.findViewById<View>(R.id.vgPriceRates).visibility == View.GONE }
    }

    @Test
    fun retryAfterANetworkErrorLoadsTheHomeResult() {
        val (_, gift) = giftTab(online = false)
        // Waiting on market prices after the retries shows that a later request, not the failed
        // first one, supplied the result.
        retryNetworkErrors(2)
        waitUntil("home result after retry") { gift.findViewById<View>(R.id.vgMarketPrices).visibility == View.GONE }
    }
}
