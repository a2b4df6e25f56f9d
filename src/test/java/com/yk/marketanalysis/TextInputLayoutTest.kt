/*
 * Inflates the data entry layout under the app theme, with no parent, and checks that its
 * TextInputLayout fields take their attributes. The date field gets its label, its hint and no
 * focus, the modern field a number type that keeps two characters, and the secret code field a
 * password text type. Further checks show that a second text watcher replaces the first rather
 * than joining it, and that an error takes the label's place until the next edit brings the label
 * back.
 */
package com.yk.marketanalysis

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import com.yk.marketanalysis.app.features.customview.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class TextInputLayoutTest : AppTest() {

    /** The entry form, whose fields are text input layouts with attributes. */
    private fun form(): View = LayoutInflater.from(ContextThemeWrapper(app, R.style.AppTheme)).inflate(R.layout.activity_data_entry, null)

    /**
     * Reads the TextView with id tv inside the layout, which holds the label and, in the error
     * test, the error text.
     */
    private fun TextInputLayout.label() = findViewById<TextView>(R.id.tv).text.toString()

    @Test
    fun appliesItsAttributesAndKeepsOneDelegateWatcher() {
        val form = form()
        val date = form.findViewById<TextInputLayout>(R.id.til2DDate)
        assertEquals(listOf("Date", "Select date"), listOf(date.label(), date.getEditText().hint.toString()))
        assertFalse(date.getEditText().isFocusable)
        val modern = form.findViewById<TextInputLayout>(R.id.tilModern)
        assertEquals(InputType.TYPE_CLASS_NUMBER, modern.getInputType())
        modern.setText("123")
        // Three digits go in and two come back, so this field keeps at most two characters.
        assertEquals("12", modern.getText())
        val secret = form.findViewById<TextInputLayout>(R.id.tilSecretCode)
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD, secret.getInputType())

        val heard = mutableListOf<String>()
        // Each watcher records name:text after a change, so heard lists which watchers ran and in
        // what order.
        fun watcher(name: String) = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { heard += "$name:$s" }
        }
        secret.addTextChangedListener(watcher("first"))
        secret.addTextChangedListener(watcher("second"))
        secret.getEditText().setText("abc")
        // Only the second watcher heard the edit: the layout keeps one delegate watcher, and the
        // later add replaced the earlier one.
        assertEquals(listOf("second:abc"), heard)
    }

    @Test
    fun errorShowsInTheLabelUntilTheNextEdit() {
        val modern = form().findViewById<TextInputLayout>(R.id.tilModern)
        modern.setError("Required")
        assertEquals("Required", modern.label())
        modern.getEditText().setText("4")
        // Any edit clears the error, here the text 4, and the label Modern shows again.
        assertEquals("Modern", modern.label())
    }
}
