/*
 * Shows short toast messages through the context it is built with.
 */
package com.yk.marketanalysis.utils.view

import android.content.Context
import android.widget.Toast

class InfoToast(private val context: Context) {

    fun show(text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
