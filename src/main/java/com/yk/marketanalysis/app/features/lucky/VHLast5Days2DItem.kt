/*
 * Fills one card of a "last 5 days" result list from a Myanmar2D record: an uppercased day label
 * plus the AM and PM values. The card at layout position 4 gets a highlighted style and the others
 * get the plain style. Each bind sets every style and visibility property, so a reused holder
 * never keeps settings from its previous item.
 */
package com.yk.marketanalysis.app.features.lucky

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import co.obsatix.leadnyinyar.base.BaseViewHolder

import com.yk.marketanalysis.R
import com.yk.marketanalysis.data.model.Myanmar2D
import com.yk.marketanalysis.utils.DateTimeUtils

import java.util.Locale

class VHLast5Days2DItem(itemView: View) : BaseViewHolder(itemView) {

    companion object {
        /**
         * Inflates with attachToRoot false because the RecyclerView attaches the view itself.
         */
        fun create(parent: ViewGroup): VHLast5Days2DItem {
            val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_last_5_days_result, parent, false)
            return VHLast5Days2DItem(itemView)
        }
    }

    fun bind(item: Myanmar2D) {
        itemView.findViewById<LinearLayout>(R.id.llDate).visibility = View.VISIBLE
        // A null date is passed to DateTimeUtils.getDay as an empty string, and the result is
        // uppercased with the device's default locale.
        itemView.findViewById<TextView>(R.id.tvDate).text = DateTimeUtils.getDay(item.date ?: "").uppercase(Locale.getDefault())
        // Only the fifth row (layout position 4) gets the primary background and white text. Every
        // other row resets to the bordered white background and the secondary and primary text
        // colours.
        if (layoutPosition == 4) {
            itemView.findViewById<LinearLayout>(R.id.llDate).background = itemView.context.getDrawable(R.drawable.bg_primary_round_corner_16)
            itemView.findViewById<TextView>(R.id.tvDate).setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
            itemView.findViewById<TextView>(R.id.tvAM).setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
            itemView.findViewById<TextView>(R.id.tvPM).setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
        } else {
            itemView.findViewById<LinearLayout>(R.id.llDate).background = itemView.context.getDrawable(R.drawable.bg_white_border_grey_round_corner_16)
            itemView.findViewById<TextView>(R.id.tvDate).setTextColor(ContextCompat.getColor(itemView.context, R.color.textColorSecondary))
            itemView.findViewById<TextView>(R.id.tvAM).setTextColor(ContextCompat.getColor(itemView.context, R.color.textColorPrimary))
            itemView.findViewById<TextView>(R.id.tvPM).setTextColor(ContextCompat.getColor(itemView.context, R.color.textColorPrimary))
        }
        // This card always shows the open section and hides the close section.
        itemView.findViewById<LinearLayout>(R.id.llClose).visibility = View.GONE
        itemView.findViewById<LinearLayout>(R.id.llOpen).visibility = View.VISIBLE

        // A null or empty AM value hides the text with INVISIBLE rather than GONE, so the view
        // still takes up its space in the card.
        if (item.am?.two_d == null || item.am?.two_d?.isEmpty() == true) {
            itemView.findViewById<TextView>(R.id.tvAM).visibility = View.INVISIBLE
        } else {
            // Visibility is set back to VISIBLE because a recycled holder may have been made
            // invisible for an earlier item.
            itemView.findViewById<TextView>(R.id.tvAM).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvAM).text = item.am?.two_d
        }

        // The PM value follows the same rule as AM: null or empty hides it, and anything else
        // shows it.
        if (item.pm?.two_d == null || item.pm?.two_d?.isEmpty() == true) {
            itemView.findViewById<TextView>(R.id.tvPM).visibility = View.INVISIBLE
        } else {
            itemView.findViewById<TextView>(R.id.tvPM).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvPM).text = item.pm?.two_d
        }
    }
}
