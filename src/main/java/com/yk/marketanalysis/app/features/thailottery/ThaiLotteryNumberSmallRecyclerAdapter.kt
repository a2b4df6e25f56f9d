/*
 * Adapter over plain strings: setDataList replaces the contents and redraws every row.
 * VHThaiLotteryNumberSmall builds and binds each string at its position.
 */
package com.yk.marketanalysis.app.features.thailottery

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class ThaiLotteryNumberSmallRecyclerAdapter : RecyclerView.Adapter<VHThaiLotteryNumberSmall>() {

    private val itemList: MutableList<String> = mutableListOf()

    fun setDataList(list: List<String>) {
        itemList.clear()
        itemList.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = itemList.size

    /**
     * Each position is its own view type, so holders are not shared between positions, and create
     * receives the position as viewType.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHThaiLotteryNumberSmall = VHThaiLotteryNumberSmall.create(parent, viewType)

    override fun onBindViewHolder(holder: VHThaiLotteryNumberSmall, position: Int) {
        holder.bind(itemList[position])
    }
}
