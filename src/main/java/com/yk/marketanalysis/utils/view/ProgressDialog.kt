/*
 * Holds one Dialog with the progress layout in the TransparentDialog style, opened by show and
 * closed by dismiss.
 */
package com.yk.marketanalysis.utils.view

import android.app.Dialog
import android.content.Context
import com.yk.marketanalysis.R

class ProgressDialog {

    private var dialog: Dialog? = null

    fun show(context: Context) {
        dialog = Dialog(context, R.style.TransparentDialog)
        dialog?.setContentView(R.layout.dialog_progress)
        dialog?.show()
    }

    fun dismiss() {
        // This is safe to call before show or more than once, since it only dismisses a showing
        // dialog.
        if (dialog?.isShowing == true) dialog?.dismiss()
    }

}
