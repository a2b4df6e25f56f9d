/*
 * Shows Myanmar2D days in a RecyclerView; setDatas swaps in a whole new list and redraws every
 * row.
 */
package com.yk.marketanalysis.app.features.lucky

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yk.marketanalysis.data.model.Myanmar2D

class Last5Days2DRecyclerAdapter : RecyclerView.Adapter<VHLast5Days2DItem>() {

    private val itemList = ArrayList<Myanmar2D>()

    /**
     * The items are copied into the adapter's own list, so later changes to the caller's list do
     * not show until setDatas is called again.
     */
    fun setDatas(list: List<Myanmar2D>) {
        itemList.clear()
        itemList.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = itemList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHLast5Days2DItem = VHLast5Days2DItem.create(parent)

    override fun onBindViewHolder(holder: VHLast5Days2DItem, position: Int) {
        holder.bind(itemList[position])
    }
}
