/*
 * Binds one day cell of the month grid, inflated from item_calender_2d. bind first shows or hides
 * the date block by dateStatus. For a dated cell it then sets the day text, picks highlighted or
 * plain colors by is_current, and picks the open layout, the closed layout or neither by
 * is_close_day. A click on the date block opens Calendar2DDateDialogFragment, but only for an open
 * day.
 */
package com.yk.marketanalysis.app.features.calender2d

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import co.obsatix.leadnyinyar.base.BaseViewHolder

import com.yk.marketanalysis.R
import com.yk.marketanalysis.data.model.Calender2DDayItem

class VHMonthGridItem(itemView: View) : BaseViewHolder(itemView) {

	companion object {
		fun create(parent: ViewGroup, viewType: Int): VHMonthGridItem {
			var itemview = LayoutInflater.from(parent.context).inflate(R.layout.item_calender_2d, parent, false)
			return VHMonthGridItem(itemview)
		}
	}

	fun bind(item: Calender2DDayItem,hasManyRows:Boolean) {

		// Any dateStatus other than 1 uses INVISIBLE rather than GONE, so the empty cell still
		// takes up its space in the grid.
		if (item.dateStatus == 1) {
			itemView.findViewById<LinearLayout>(R.id.llDate).visibility = View.VISIBLE
		}else{
			itemView.findViewById<LinearLayout>(R.id.llDate).visibility = View.INVISIBLE
		}


		// Cells that are not dated skip all of this, so their views keep whatever text, colors and
		// visibility an earlier bind left on this holder.
		if(item.dateStatus == 1){
			itemView.findViewById<TextView>(R.id.tvDate).text = item.engDay

			// is_current is compared to true, so a null twoD or a null flag gets the plain style.
			if(item.twoD?.is_current == true){
				itemView.findViewById<LinearLayout>(R.id.llDate).background = itemView.context.getDrawable(R.drawable.bg_primary_round_corner_16)
				itemView.findViewById<TextView>(R.id.tvDate).setTextColor(ContextCompat.getColor(itemView.context,R.color.white))
				itemView.findViewById<TextView>(R.id.tvAM).setTextColor(ContextCompat.getColor(itemView.context,R.color.white))
				itemView.findViewById<TextView>(R.id.tvPM).setTextColor(ContextCompat.getColor(itemView.context,R.color.white))
			}else{
				itemView.findViewById<LinearLayout>(R.id.llDate).background = itemView.context.getDrawable(R.drawable.bg_white_border_grey_round_corner_16)
				itemView.findViewById<TextView>(R.id.tvDate).setTextColor(ContextCompat.getColor(itemView.context,R.color.textColorSecondary))
				itemView.findViewById<TextView>(R.id.tvAM).setTextColor(ContextCompat.getColor(itemView.context,R.color.textColorPrimary))
				itemView.findViewById<TextView>(R.id.tvPM).setTextColor(ContextCompat.getColor(itemView.context,R.color.textColorPrimary))
			}

			if(item.twoD?.is_close_day  == false) {
				itemView.findViewById<LinearLayout>(R.id.llClose).visibility = View.GONE
				itemView.findViewById<LinearLayout>(R.id.llOpen).visibility = View.VISIBLE

				// An empty or missing result hides the text with INVISIBLE, so the view keeps its
				// space.
				if(item.twoD?.am?.two_d.isNullOrEmpty()){
					itemView.findViewById<TextView>(R.id.tvAM).visibility = View.INVISIBLE
				}else{
					itemView.findViewById<TextView>(R.id.tvAM).visibility = View.VISIBLE
					itemView.findViewById<TextView>(R.id.tvAM).text = item.twoD?.am?.two_d
				}

				if(item.twoD?.pm?.two_d.isNullOrEmpty()){
					itemView.findViewById<TextView>(R.id.tvPM).visibility = View.INVISIBLE
				}else{
					itemView.findViewById<TextView>(R.id.tvPM).visibility = View.VISIBLE
					itemView.findViewById<TextView>(R.id.tvPM).text = item.twoD?.pm?.two_d
				}

			}else if(item.twoD?.is_close_day  == true){
				itemView.findViewById<LinearLayout>(R.id.llClose).visibility = View.VISIBLE
				itemView.findViewById<LinearLayout>(R.id.llOpen).visibility = View.GONE
			}else{
				// A null twoD or a null is_close_day hides both the open and the closed layouts.
				itemView.findViewById<LinearLayout>(R.id.llClose).visibility = View.GONE
				itemView.findViewById<LinearLayout>(R.id.llOpen).visibility = View.GONE
			}


		}


		// The listener is set on every cell, dated or not. The check inside lets only days with
		// is_close_day false open the dialog, and in that case twoD is known to be non-null.
		itemView.findViewById<LinearLayout>(R.id.llDate).setOnClickListener {
			if(item.twoD?.is_close_day  == false) {
				val dialog = Calendar2DDateDialogFragment.newInstance(item.twoD!!)
				// The cast requires the item view's context to be an AppCompatActivity.
				dialog.show((itemView.context as AppCompatActivity).supportFragmentManager, "2D")
			}
		}
	}
}
