/*
 * Holds the month items for the 4-column grid and binds one per cell into VH3DMonthGridItem
 * holders. setDatas copies the list but shares the item objects, so the fragment changes
 * threeDList in place and then calls setDatas again to redraw every cell.
 */
package com.yk.marketanalysis.app.features.calender3d

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yk.marketanalysis.data.model.Calender3DMonthItem

import java.util.ArrayList

class Month3DItemRecyclerAdapter: RecyclerView.Adapter<VH3DMonthGridItem>() {

    private val itemList = ArrayList<Calender3DMonthItem>()

    fun setDatas(list: List<Calender3DMonthItem>) {
        itemList.clear()
        itemList.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = itemList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH3DMonthGridItem {
        return VH3DMonthGridItem.create(parent, viewType)
    }

    override fun onBindViewHolder(holder: VH3DMonthGridItem, position: Int) {
        holder.bind(itemList[position])
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }

}
