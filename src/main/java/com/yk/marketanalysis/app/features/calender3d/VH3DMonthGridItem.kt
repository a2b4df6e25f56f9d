/*
 * Shows one month cell of the 3D calendar with a nested list of that month's day entries. create
 * inflates the cell and sets up its inner list as a single-column grid, and bind styles the header
 * and attaches a new day adapter. The adapter sits in the companion object, so every holder shares
 * one reference and each bind overwrites it.
 */
package com.yk.marketanalysis.app.features.calender3d

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import co.obsatix.leadnyinyar.base.BaseViewHolder
import com.yk.marketanalysis.R
import com.yk.marketanalysis.data.model.Calender3DMonthItem
import com.yk.marketanalysis.data.model.Myanmar3D
import com.yk.marketanalysis.utils.DateTimeUtils
import kotlinx.android.synthetic.main.item_calender_3d.view.*

class VH3DMonthGridItem (itemView: View): BaseViewHolder(itemView) {

    companion object {
        /**
         * Shared by all instances. After a bind it refers to the adapter of the cell bound most
         * recently.
         */
        private var adapter: Calendar3DDayRecyclerAdapter? = null

        fun create(parent: ViewGroup, viewType: Int): VH3DMonthGridItem {
            val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_calender_3d, parent, false)

            itemView.rvNumbers.setHasFixedSize(true)
            // Stops the inner list from scrolling on its own, so the outer calendar list handles
            // the scroll gestures.
            itemView.rvNumbers.setNestedScrollingEnabled(false)
            // A span count of 1 lays the day entries out in one column.
            val layoutManager = GridLayoutManager(itemView.context, 1)
            itemView.rvNumbers.layoutManager = layoutManager
            return VH3DMonthGridItem(itemView)
        }
    }

    fun bind(item: Calender3DMonthItem) {
        // Highlights the month if any day entry has is_current() true. A null list makes find
        // return null, so the month gets the plain grey-bordered style.
        if (item.threeDList?.find { it.is_current() == true } != null) {
            itemView.llMonth.background = itemView.context.getDrawable(R.drawable.bg_primary_round_corner_16)
            itemView.tvMonth.setTextColor(
                    ContextCompat.getColor(itemView.context, R.color.white))
        } else {
            itemView.llMonth.background = itemView.context.getDrawable(R.drawable.bg_white_border_grey_round_corner_16)
            itemView.tvMonth.setTextColor(
                    ContextCompat.getColor(itemView.context, R.color.textColorSecondary))
        }

        // Keeps the first three characters and upper-cases them, so a name such as "January"
        // becomes "JAN". A null name leaves the text null.
        itemView.tvMonth.text = DateTimeUtils.getMonthAsString(item.month)?.take(3)?.toUpperCase()

        val isCurrent = item.threeDList?.find { it.is_current() == true } != null
        // The same current-month flag that chose the header style goes to the day adapter.
        adapter = Calendar3DDayRecyclerAdapter(isCurrent).also {
            it.notifyDataSetChanged()
        }
        itemView.rvNumbers.adapter = adapter
        // A null list is passed as an empty list, so the inner grid clears.
        adapter?.setDataList(item.threeDList ?: listOf())
    }
}
