/*
 * Fills a month grid with Calender2DDayItem cells: setDatas replaces all items and redraws, and
 * each cell is bound through VHMonthGridItem.bind along with a flag taken from the item count.
 */
package com.yk.marketanalysis.app.features.calender2d

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yk.marketanalysis.data.model.Calender2DDayItem

class MonthItemRecyclerAdapter(private val context: Context?) : RecyclerView.Adapter<VHMonthGridItem>() {

	private val itemList = ArrayList<Calender2DDayItem>()

	fun setDatas(list: List<Calender2DDayItem>) {
		itemList.clear()
		itemList.addAll(list)
		notifyDataSetChanged()
	}

	override fun getItemCount(): Int {
		return itemList.size
	}

	override fun getItemViewType(position: Int): Int {
		return position
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHMonthGridItem {
		return VHMonthGridItem.create(parent, viewType)
	}

	override fun onBindViewHolder(holder: VHMonthGridItem, position: Int) {
		val item = itemList.get(position)
		// The flag is true only when there are more than 35 cells, so 42 cells give true and 35
		// give false.
		holder.bind(item,itemList.size>35)
	}


}
