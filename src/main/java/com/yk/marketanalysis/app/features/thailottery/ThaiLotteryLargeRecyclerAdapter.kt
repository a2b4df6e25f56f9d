/*
 * Holds prizes in a list that setDataList replaces completely before redrawing. VHThaiLotteryLarge
 * builds and binds each row from the item at its position.
 */
package com.yk.marketanalysis.app.features.thailottery

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yk.marketanalysis.data.model.ThaiLotteryPrize

class ThaiLotteryLargeRecyclerAdapter : RecyclerView.Adapter<VHThaiLotteryLarge>() {

    private val itemList: MutableList<ThaiLotteryPrize> = mutableListOf()

    fun setDataList(list: List<ThaiLotteryPrize>) {
        itemList.clear()
        itemList.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = itemList.size

    /**
     * Each position is its own view type, so holders are never shared between positions, and
     * create receives the position as viewType.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHThaiLotteryLarge = VHThaiLotteryLarge.create(parent, viewType)

    override fun onBindViewHolder(holder: VHThaiLotteryLarge, position: Int) {
        holder.bind(itemList[position])
    }
}
