/*
 * Lists prizes using the small row holder, whose rows show each prize's numbers in an inner grid.
 */
package com.yk.marketanalysis.app.features.thailottery

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yk.marketanalysis.data.model.ThaiLotteryPrize

import java.util.ArrayList

class ThaiLotterySmallRecyclerAdapter() : RecyclerView.Adapter<VHThaiLotterySmall>() {
    private val itemList = ArrayList<ThaiLotteryPrize>()

    fun setDataList(list: List<ThaiLotteryPrize>) {
        itemList.clear()
        // The caller's items are copied into the adapter's own list, and every row is then
        // redrawn.
        itemList.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = itemList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHThaiLotterySmall =
        VHThaiLotterySmall.create(parent, viewType)

    override fun onBindViewHolder(holder: VHThaiLotterySmall, position: Int) = holder.bind(itemList[position])

    /**
     * Using the position as view type means a recycled holder is only reused for that same
     * position.
     */
    override fun getItemViewType(position: Int): Int = position
}
