/*
 * Builds and shows AlertDialogs for errors. One overload gives a fixed title and an OK button. The
 * other takes an optional title, optional buttons with callbacks, and control over cancelability.
 */
package com.yk.marketanalysis.utils.view

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.yk.marketanalysis.R

class ErrorDialog {

    fun show(context: Context, message: String?) {
        val warningDialog = AlertDialog.Builder(context)
            .setTitle(context.resources.getString(R.string.sorry))
            .setPositiveButton(context.resources.getString(R.string.ok)) { dialog, _ -> dialog.dismiss() }
            .create()

        // The message is set only when it is non-null and non-empty; otherwise the dialog shows
        // just the title and OK.
        message?.takeIf { it.isNotEmpty() }?.let { warningDialog.setMessage(message) }

        warningDialog.show()
    }

    /**
     * Each button is added only when its text resource id is given. Its callback runs on click,
     * and AlertDialog then closes itself. With neither id, there is no button, so only cancelling
     * closes it.
     */
    fun show(
        context: Context,
        title: String? = null,
        message: String,
        positiveText: Int? = null,
        negativeText: Int? = null,
        onPositiveClicked: (() -> Unit)? = null,
        onNegativeClicked: (() -> Unit)? = null,
        isCancelable: Boolean = true
    ) {
        val dialog = AlertDialog.Builder(context, R.style.AlertDialogCustom)
        title?.let { dialog.setTitle(title) }
        dialog.setMessage(message)
        dialog.setCancelable(isCancelable)

        positiveText?.let {
            dialog.setPositiveButton(positiveText) { _, _ ->
                onPositiveClicked?.invoke()
            }
        }

        negativeText?.let {
            dialog.setNegativeButton(negativeText) { _, _ ->
                onNegativeClicked?.invoke()
            }
        }

        val alertDialog = dialog.create()
        alertDialog.show()
    }

}
