/*
 * Holds a private copy of Myanmar3D items and binds one item per row into VHCalender3D holders.
 * The fragment fills it through setDatas with each Calender3DResult list, which clears the copy,
 * adds the new items and redraws every row.
 */
package com.yk.marketanalysis.app.features.calender3d

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yk.marketanalysis.data.model.Myanmar3D

import java.util.ArrayList

class Calender3DRecyclerAdapter: RecyclerView.Adapter<VHCalender3D>() {

    private val itemList = ArrayList<Myanmar3D>()

    fun setDatas(list: List<Myanmar3D>) {
        itemList.clear()
        itemList.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = itemList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHCalender3D {
        return VHCalender3D.create(parent, viewType)
    }

    override fun onBindViewHolder(holder: VHCalender3D, position: Int) {
        holder.bind(itemList[position])
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }

}
