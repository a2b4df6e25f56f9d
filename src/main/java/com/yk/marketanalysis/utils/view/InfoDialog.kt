/*
 * Shows an AlertDialog with an OK button. The icon, title and message are each applied only when
 * supplied.
 */
package com.yk.marketanalysis.utils.view

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.yk.marketanalysis.R

class InfoDialog {

    fun show(
        context: Context,
        image: Int?,
        title: String?,
        message: String?
    ) {
        val infoDialog = AlertDialog.Builder(context)
            .setPositiveButton(context.resources.getString(R.string.ok)) { dialog, _ ->  dialog.dismiss() }
            .create()

        image?.let { infoDialog.setIcon(image) }
        // Null or empty title and message are skipped, so with all three missing only the OK
        // button remains.
        title?.takeIf { it.isNotEmpty() }?.let { infoDialog.setTitle(title) }
        message?.takeIf { it.isNotEmpty() }?.let { infoDialog.setMessage(message) }

        infoDialog.show()
    }

}
