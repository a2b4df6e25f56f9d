/*
 * Shows a fixed list of strings in a RecyclerView, one VHNumber row per entry, created by
 * VHNumber.create and filled through VHNumber.bind.
 */
package com.yk.marketanalysis.app.features.lucky

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class NumberRecyclerAdapter(private val itemList: List<String>) : RecyclerView.Adapter<VHNumber>() {

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHNumber {
        return VHNumber.create(parent, viewType)
    }

    override fun onBindViewHolder(holder: VHNumber, position: Int) {
        holder.bind(itemList[position])
    }

    /**
     * Each position is its own view type, so a recycled holder is only reused for the same
     * position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
