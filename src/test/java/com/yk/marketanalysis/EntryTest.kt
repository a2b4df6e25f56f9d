/*
 * Exercises the entry form. A type spinner starts on a grey hint with no section shown, and each
 * chosen type shows its own section. Submit is enabled only when that type's required fields, and
 * for 2D a time, are filled. A 2D post must land in the server's calendar, and a wrong secret code
 * or a network error must raise its alert. Spinner changes only take effect after the main looper
 * is idled.
 */
package com.yk.marketanalysis

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.yk.marketanalysis.app.features.customview.TextInputLayout
import com.yk.marketanalysis.app.features.entry.EntryActivity
import com.yk.marketanalysis.app.features.entry.TypeAdapter
import com.yk.marketanalysis.domain.repository.ApiRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Shadows.shadowOf

class EntryTest : AppTest() {

    /**
     * Each test sets this by launching the screen before any helper below is used.
     */
    private lateinit var entry: EntryActivity

    private fun til(id: Int) = entry.findViewById<TextInputLayout>(id)

    /**
     * Each pair is a TextInputLayout id and the text to put in it.
     */
    private fun fill(vararg fields: Pair<Int, String>) = fields.forEach { (id, text) -> til(id).setText(text) }

    private fun select(spinner: Int, position: Int) {
        entry.findViewById<Spinner>(spinner).setSelection(position)
        // Selection callbacks are posted, so the looper is idled before visibility or isEnabled is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private val submit get() = entry.findViewById<Button>(R.id.btnSubmit)

    /**
     * Flags for the 2D, 3D and lucky-number sections and the submit button, in that order.
     */
    private fun shown() = listOf(R.id.vgItem2D, R.id.vgItem3D, R.id.vgItemLuckyNumbers, R.id.btnSubmit).map { entry.findViewById<View>(it).visibility == View.VISIBLE }

    /** Submits and returns the texts of the alert dialog that answers. */
    private fun submitAndWaitForAlert(): List<String> {
        submit.performClick()
        waitUntil("alert") { (latestDialog() as? AlertDialog)?.isShowing == true }
        // The dialog window's texts in view order: title, message, then button.
        return texts(latestDialog()!!.window!!.decorView)
    }

    @Test
    fun typeSpinnerStartsOnGreyHintAndShowsOneSectionPerType() {
        entry = launch(EntryActivity::class.java)
        val type = entry.findViewById<Spinner>(R.id.spType)
        // Three types and two times.
        assertEquals(3 to 2, type.adapter.count to entry.findViewById<Spinner>(R.id.spTime).adapter.count)
        // An adapter over an empty array counts zero.
        assertEquals(0, TypeAdapter(app, R.layout.item_spinner, emptyArray()).count)
        // The selection sits at 3, one past the three counted types, where the hint shows.
        assertEquals(3, type.selectedItemPosition)
        val hint = type.selectedView.findViewById<TextView>(R.id.tvItem)
        assertEquals("Select type" to ContextCompat.getColor(app, R.color.grey), hint.text.toString() to hint.currentTextColor)
        assertEquals(listOf(false, false, false, false), shown())
        select(R.id.spType, 0)
        assertEquals(listOf(true, false, false, true), shown())
        select(R.id.spType, 1)
        assertEquals(listOf(false, true, false, true), shown())
        select(R.id.spType, 2)
        assertEquals(listOf(false, false, true, true), shown())
    }

    @Test
    fun submitIsEnabledOnlyWhenTheTypesRequiredFieldsAreFilled() {
        entry = launch(EntryActivity::class.java)
        // Every field of all three types is filled up front, so switching type alone decides what
        // is required.
        fill(R.id.til2DDate to "2 Jan 2001", R.id.tilModern to "12", R.id.tilInternet to "34", R.id.til3DDate to "2 Jan 2001",
            R.id.til3DValue to "123", R.id.tilLuckyNumberDate to "2 Jan 2001", R.id.tilLuckyNumber to "57", R.id.tilSecretCode to "code")
        val required = listOf(
            listOf(R.id.til2DDate, R.id.tilModern, R.id.tilInternet, R.id.tilSecretCode),
            listOf(R.id.til3DDate, R.id.til3DValue, R.id.tilSecretCode),
            listOf(R.id.tilLuckyNumberDate, R.id.tilLuckyNumber, R.id.tilSecretCode))
        for ((type, fields) in required.withIndex()) {
            select(R.id.spType, type)
            // A 2D entry also needs a time chosen before submit enables.
            if (type == 0) {
                assertFalse("2D without a time", submit.isEnabled)
                select(R.id.spTime, 0)
            }
            assertTrue("type $type filled", submit.isEnabled)
            // Each required field is cleared to check that submit disables, then restored to check
            // that it enables again.
            for (field in fields) {
                val text = til(field).getText()
                fill(field to "")
                assertFalse("type $type without ${entry.resources.getResourceEntryName(field)}", submit.isEnabled)
                fill(field to text)
                assertTrue(submit.isEnabled)
            }
        }
    }

    @Test
    fun posts2DFromThePickedDateAndOkClosesTheScreen() {
        entry = launch(EntryActivity::class.java)
        select(R.id.spType, 0)
        select(R.id.spTime, 1)
        // Tapping the date field opens a picker; the picker takes a zero-based month, so 2001, 0,
        // 2 with OK writes 2 Jan 2001.
        til(R.id.til2DDate).performClick()
        (latestDialog() as DatePickerDialog).apply { updateDate(2001, 0, 2) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("2 Jan 2001", til(R.id.til2DDate).getText())
        fill(R.id.tilSet to "1,301.46", R.id.tilValue to "25,677.00", R.id.tilModern to "12", R.id.tilInternet to "34",
            R.id.tilTW to "56", R.id.tilSecretCode to "stub-secret")
        assertEquals(listOf(app.getString(R.string.success), app.getString(R.string.msg_2d), "OK"), submitAndWaitForAlert())
        (latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(entry.isFinishing)
        // Reads January 2001 back from the server to find the posted day's PM session.
        val day = get<ApiRepository>(ApiRepository::class.java).getCalender2DByMonth("2001-1-2").blockingFirst().data.single { it.date == "2001-01-02" }
        val pm = day.twoD!!.pm!!
        // Time position 1 stored the entry as the PM session, with 67 as its 2D.
        assertEquals(listOf("1,301.46", "25,677.00", "12", "34", "56", "67"), listOf(pm.set, pm.`val`, pm.modern, pm.internet, pm.tw, pm.two_d))
    }

    @Test
    fun wrongSecretCodeAndNetworkErrorShowTheirDialogs() {
        entry = launch(EntryActivity::class.java)
        select(R.id.spType, 2)
        fill(R.id.tilLuckyNumberDate to "2 Jan 2001", R.id.tilLuckyNumber to "11", R.id.tilSecretCode to "wrong")
        val sorry = submitAndWaitForAlert()
        assertEquals(app.getString(R.string.sorry), sorry[0])
        // The server answers a wrong code with a message that starts with 403.
        assertTrue(sorry[1], sorry[1].startsWith("403"))
        latestDialog()!!.dismiss()
        // Stopping the server turns the same submit into a network error; finally restarts it even
        // if the assertion fails.
        stopServer()
        try {
            assertEquals(listOf(app.getString(R.string.oops), app.getString(R.string.error_message_network), app.getString(R.string.retry)), submitAndWaitForAlert())
        } finally {
            startServer()
        }
    }
}
