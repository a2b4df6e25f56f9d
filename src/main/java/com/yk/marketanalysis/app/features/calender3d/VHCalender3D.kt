/*
 * Row holder for the 3D list: create inflates item_3d without attaching it to the parent, and bind
 * fills the date, weekday and result from one Myanmar3D.
 */
package com.yk.marketanalysis.app.features.calender3d

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import co.obsatix.leadnyinyar.base.BaseViewHolder

import com.yk.marketanalysis.R
import com.yk.marketanalysis.data.model.Myanmar3D
import com.yk.marketanalysis.utils.DateTimeUtils

class VHCalender3D(itemView: View) : BaseViewHolder(itemView) {

    companion object {
        /**
         * viewType is ignored, so every row uses the same layout.
         */
        fun create(parent: ViewGroup, viewType: Int): VHCalender3D {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_3d, parent, false)
            return VHCalender3D(itemView)
        }
    }

    fun bind(item: Myanmar3D) {
        // A null date is passed as an empty string, so the date helpers never receive null.
        itemView.findViewById<TextView>(R.id.tvDate3d).text = DateTimeUtils.getDate(item.date ?: "")
        itemView.findViewById<TextView>(R.id.tvDay3d).text = DateTimeUtils.getDay(item.date ?: "")
        // A missing result shows the hint_3d text instead of a blank cell.
        itemView.findViewById<TextView>(R.id.tvResult3d).text = item.three_d ?: itemView.context.getString(R.string.hint_3d)
    }
}
