/*
 * Holds a private copy of Myanmar3D items and binds one item per row into VHCalendar3DDay holders.
 * Every holder it creates gets the isCurrent flag fixed at construction. setDataList replaces the
 * whole copy and redraws all rows.
 */
package com.yk.marketanalysis.app.features.calender3d

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yk.marketanalysis.data.model.Myanmar3D

import java.util.ArrayList

class Calendar3DDayRecyclerAdapter(
    private val isCurrent: Boolean
): RecyclerView.Adapter<VHCalendar3DDay>() {

    private val itemList = ArrayList<Myanmar3D>()

    fun setDataList(list: List<Myanmar3D>) {
        itemList.clear()
        itemList.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = itemList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHCalendar3DDay {
        return VHCalendar3DDay.create(parent, viewType, isCurrent)
    }

    override fun onBindViewHolder(holder: VHCalendar3DDay, position: Int) {
        holder.bind(itemList[position])
    }

    /**
     * Each position is its own view type, and that same number reaches create as viewType.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

}
