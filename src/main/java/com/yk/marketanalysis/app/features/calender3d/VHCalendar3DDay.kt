package com.yk.marketanalysis.app.features.calender3d

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import co.obsatix.leadnyinyar.base.BaseViewHolder
import com.yk.marketanalysis.R
import com.yk.marketanalysis.data.model.Myanmar3D
import kotlinx.android.synthetic.main.item_calender_3d_day.view.*

class VHCalendar3DDay (itemView: View): BaseViewHolder(itemView) {

    companion object {

        /**
         * Held in the companion, so every day holder reads the value from the most recent create
         * call.
         */
        private var isCurrent = false
        fun setCurrent(isCurrent: Boolean) {
            this.isCurrent = isCurrent
        }

        fun create(parent: ViewGroup, viewType: Int, isCurrent: Boolean): VHCalendar3DDay {
            val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_calender_3d_day, parent, false)

            setCurrent(isCurrent)

            return VHCalendar3DDay(itemView)
        }
    }

    fun bind(item: Myanmar3D?) {
        // White text sits on the highlighted month background; primary text on the plain one.
        if (isCurrent) {
            itemView.tvNumber.setTextColor(
                    ContextCompat.getColor(itemView.context, R.color.white))
        } else {
            itemView.tvNumber.setTextColor(
                    ContextCompat.getColor(itemView.context, R.color.textColorPrimary))
        }
        // There are three states. False shows the number, true shows the close icon, and null
        // (item is null or has no flag) hides both.
        val isCloseDay = item?.is_close_day()
        if (isCloseDay == false) {
            itemView.ivClose.visibility = View.GONE
            itemView.tvNumber.visibility = View.VISIBLE
            // item is non-null here, because a null item gives a null isCloseDay. A missing
            // three_d shows empty text.
            itemView.tvNumber.text = item.three_d ?: ""
        } else if (isCloseDay == true) {
            itemView.ivClose.visibility = View.VISIBLE
            itemView.tvNumber.visibility = View.GONE
        } else {
            itemView.ivClose.visibility = View.GONE
            itemView.tvNumber.visibility = View.GONE
        }
    }
}
