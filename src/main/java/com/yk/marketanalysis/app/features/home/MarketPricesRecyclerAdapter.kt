/*
 * Shows a list of market prices in a RecyclerView by binding each item to a price row holder.
 */
package com.yk.marketanalysis.app.features.home

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yk.marketanalysis.data.model.MarketPrice

class MarketPricesRecyclerAdapter :
    RecyclerView.Adapter<VHMarketPrice>() {

    private val itemList = mutableListOf<MarketPrice>()

    /**
     * Copies the given items in place of the old ones and redraws every row, so an empty list
     * clears it.
     */
    fun setDatas(list: List<MarketPrice>) {
        itemList.clear()
        itemList.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = itemList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VHMarketPrice.create(parent, viewType)

    override fun onBindViewHolder(holder: VHMarketPrice, position: Int) {
        holder.bind(item = itemList[position])
    }

    /**
     * Each position becomes its own view type; VHMarketPrice.create receives it but ignores it, so
     * this only limits holder reuse to the same position.
     */
    override fun getItemViewType(position: Int)= position
}
