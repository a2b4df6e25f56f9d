/*
 * Shows one day's Myanmar2D record in a dialog. newInstance stores the record as JSON in the
 * arguments bundle, and the lazy twoD property parses it back the first time it is read. On each
 * start, setup copies the date and the am and pm fields into their text views, showing a hint
 * string wherever the record or a field is null, and actions makes the close icon dismiss the
 * dialog.
 */
package com.yk.marketanalysis.app.features.calender2d

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.gson.Gson
import com.yk.marketanalysis.R
import com.yk.marketanalysis.app.base.BaseDialogFragment
import com.yk.marketanalysis.data.model.Myanmar2D
import com.yk.marketanalysis.utils.DateTimeUtils

import kotlinx.android.synthetic.main.dialog_2d.*

class Calendar2DDateDialogFragment : BaseDialogFragment() {
    // Held in the fragment arguments, so a dialog rebuilt by the system shows the same day.
    private val twoD: Myanmar2D? by lazy {
        // When there are no arguments, getString yields null and Gson returns null for it, so twoD
        // is null and every view shows its hint.
        Gson().fromJson(arguments?.getString("twoD"), Myanmar2D::class.java)
    }

    companion object {
        /**
         * This is the only path that fills the "twoD" argument, so a dialog built any other way
         * shows just the hints.
         */
        fun newInstance(twoD: Myanmar2D) =
            Calendar2DDateDialogFragment().apply {
                arguments = Bundle().apply { putString("twoD", Gson().toJson(twoD)) }
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_2d, container, false)
    }

    override fun onStart() {
        super.onStart()
        // These run on every start, after onCreateView has inflated the layout, so the views are
        // filled again each time the dialog becomes visible.
        setup()
        actions()
    }

    private fun setup() {
        // With no date, the hint string is passed through DateTimeUtils.getDayDate rather than
        // shown as is.
        tvDate2d.text = DateTimeUtils.getDayDate(twoD?.date ?: getString(R.string.hint_date))
        tvSetM.text = twoD?.am?.set ?: getString(R.string.hint_set_value)
        tvValueM.text = twoD?.am?.`val` ?: getString(R.string.hint_set_value)
        tvSetE.text = twoD?.pm?.set ?: getString(R.string.hint_set_value)
        tvValueE.text = twoD?.pm?.`val` ?: getString(R.string.hint_set_value)
        tvModernM.text = twoD?.am?.modern ?: getString(R.string.hint_2d)
        tvInternetM.text = twoD?.am?.internet ?: getString(R.string.hint_2d)
        tvModernE.text = twoD?.pm?.modern ?: getString(R.string.hint_2d)
        tvInternetE.text = twoD?.pm?.internet ?: getString(R.string.hint_2d)
        tvResult2dM.text = twoD?.am?.two_d ?: getString(R.string.hint_2d)
        tvResult2dE.text = twoD?.pm?.two_d ?: getString(R.string.hint_2d)
        tvTWM.text = twoD?.am?.tw ?: getString(R.string.hint_2d)
        tvTWE.text = twoD?.pm?.tw ?: getString(R.string.hint_2d)
    }

    private fun actions() {
        ivClose.setOnClickListener {
            dismiss()
        }
    }
}
