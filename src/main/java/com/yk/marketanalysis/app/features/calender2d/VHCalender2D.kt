/*
 * Binds one Myanmar2D record to a row inflated from item_2d: the date goes through
 * DateTimeUtils.getDayDate, and the am and pm parts fill two matching sets of text fields. Every
 * field falls back to a hint string resource when its part or value is null, so each bind rewrites
 * the whole row.
 */
package com.yk.marketanalysis.app.features.calender2d

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import co.obsatix.leadnyinyar.base.BaseViewHolder

import com.yk.marketanalysis.R
import com.yk.marketanalysis.data.model.Myanmar2D
import com.yk.marketanalysis.utils.DateTimeUtils

class VHCalender2D(itemView: View) : BaseViewHolder(itemView) {

  companion object {
    fun create(parent: ViewGroup, viewType: Int): VHCalender2D {
	    var itemview = LayoutInflater.from(parent.context).inflate(R.layout.item_2d, parent, false)
      return VHCalender2D(itemview)
    }
  }

  fun bind(item: Myanmar2D) {
	  // When date is null, the hint_date string itself is passed to getDayDate rather than being
	  // shown directly.
	  itemView.findViewById<TextView>(R.id.tvDate2d).text = DateTimeUtils.getDayDate(item.date?:itemView.context.getString(R.string.hint_date))

	  // A null am part makes all of its fields show hints, the same as a null value inside it.
	  itemView.findViewById<TextView>(R.id.tvSetM).text = item.am?.set?:itemView.context.getString(R.string.hint_set_value)
	  itemView.findViewById<TextView>(R.id.tvValueM).text = item.am?.`val`?:itemView.context.getString(R.string.hint_set_value)
	  itemView.findViewById<TextView>(R.id.tvResult2dM).text = item.am?.two_d?:itemView.context.getString(R.string.hint_2d)

	  itemView.findViewById<TextView>(R.id.tvSetE).text = item.pm?.set?:itemView.context.getString(R.string.hint_set_value)
	  itemView.findViewById<TextView>(R.id.tvValueE).text = item.pm?.`val`?:itemView.context.getString(R.string.hint_set_value)
	  itemView.findViewById<TextView>(R.id.tvResult2dE).text = item.pm?.two_d?:itemView.context.getString(R.string.hint_2d)

	  // The modern and internet fields fall back to hint_2d, not hint_set_value.
	  itemView.findViewById<TextView>(R.id.tvModernM).text = item.am?.modern?:itemView.context.getString(R.string.hint_2d)
	  itemView.findViewById<TextView>(R.id.tvInternetM).text = item.am?.internet?:itemView.context.getString(R.string.hint_2d)

	  itemView.findViewById<TextView>(R.id.tvModernE).text = item.pm?.modern ?:itemView.context.getString(R.string.hint_2d)
		itemView.findViewById<TextView>(R.id.tvInternetE).text = item.pm?.internet ?:itemView.context.getString(R.string.hint_2d)
  }
}
