/*
 * Checks the card screen against the server. It lists as many last-five-days 2D entries as the
 * lucky-number answer holds, shows the prediction image, and back finishes it. A blank sure number
 * in the version data hides the prediction.
 */
package com.yk.marketanalysis

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yk.marketanalysis.app.features.card.CardActivity
import com.yk.marketanalysis.domain.repository.ApiRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.java.KoinJavaComponent.get

class CardTest : AppTest() {

    /** Caches the version as the splash screen does, opens the card screen and waits for its 2D grid. */
    private fun card(): CardActivity {
        val repository = get<ApiRepository>(ApiRepository::class.java)
        repository.checkVersion().blockingFirst()
        // The expected row count comes from the same repository, so the wait holds whatever data
        // the server has.
        val days = repository.getLuckyNumber().blockingFirst().last_5_days_2d!!.size
        val card = launch(CardActivity::class.java)
        waitUntil("last five days") { card.findViewById<RecyclerView>(R.id.rvLast5Days2DResults).adapter?.itemCount == days }
        return card
    }

    @Test
    fun showsLastDaysAndPredictionAndBackFinishes() {
        val card = card()
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.ivPrediction).visibility)
        card.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(card.isFinishing)
    }

    @Test
    fun blankSureNumberHidesPrediction() = withServerData({ it["version"].asJsonObject.addProperty("sure_number", " ") }) {
        assertEquals(View.GONE, card().findViewById<View>(R.id.ivPrediction).visibility)
    }
}
