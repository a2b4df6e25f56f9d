/*
 * Holds one Dialog showing the ads-loading layout; show creates it and dismiss closes it.
 */
package com.yk.marketanalysis.utils.view

import android.app.Dialog
import android.content.Context
import com.yk.marketanalysis.R

class AdsLoadingDialog {

    private var dialog: Dialog? = null

    fun show(context: Context) {
        dialog = Dialog(context, 2)
        dialog?.setContentView(R.layout.dialog_ads_loading)
        // Back presses and outside taps will not close it; only dismiss() does.
        dialog?.setCancelable(false)
        dialog?.show()
    }

    fun dismiss() {
        // Checking isShowing makes this a no-op before show or after the dialog has already
        // closed.
        if (dialog?.isShowing == true) dialog?.dismiss()
    }

}
