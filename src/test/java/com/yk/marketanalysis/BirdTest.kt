/*
 * Checks the robot-number screen against the server. Once home has loaded, the screen shows one
 * digit that matches the stored robot numbers and stays the same across relaunches on the same
 * day, and back finishes it. With no 2D results it shows a dash.
 */
package com.yk.marketanalysis

import android.widget.TextView
import com.google.gson.JsonArray
import com.yk.marketanalysis.app.features.bird.BirdActivity
import com.yk.marketanalysis.data.storage.InternalStorageManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.java.KoinJavaComponent.get

class BirdTest : AppTest() {

    /** Launches the robot screen and returns the number it shows once home has loaded. */
    private fun robotNumber(): Pair<BirdActivity, String> {
        val bird = launch(BirdActivity::class.java)
        val number = bird.findViewById<TextView>(R.id.tvRobotNumber1)
        // Loaded means the number has text and the latest dialog is no longer showing; comparing
        // to false also fails while no dialog has been shown yet.
        waitUntil("home loaded") { number.text.isNotEmpty() && latestDialog()?.isShowing == false }
        return bird to number.text.toString()
    }

    @Test
    fun oneStoredDigitPerDayShownWhileHomeHasTwoDAndBackFinishes() {
        val (bird, digit) = robotNumber()
        assertTrue(digit, digit.matches(Regex("[0-9]")))
        assertEquals(digit, get<InternalStorageManager>(InternalStorageManager::class.java).getRobotNumbers())
        repeat(3) { assertEquals("the same day keeps its digit", digit, robotNumber().second) }
        bird.findViewById<android.view.View>(R.id.ivBack).performClick()
        assertTrue(bird.isFinishing)
    }

    @Test
    fun dashWhenHomeHasNoTwoD() {
        // results_2d is an empty array only inside this block; afterwards the server is restarted
        // with its usual data.
        withServerData({ it.add("results_2d", JsonArray()) }) {
            assertEquals("-", robotNumber().second)
        }
    }
}
