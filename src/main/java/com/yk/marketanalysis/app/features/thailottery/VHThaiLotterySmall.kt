/*
 * Holds one prize row in the small layout, where the winning numbers sit in a nested three-column
 * grid instead of a text line. create sets up the grid and attaches a fresh numbers adapter once
 * per inflated row, so each holder owns its adapter. bind writes the name and amount, then
 * replaces that adapter's data.
 */
package com.yk.marketanalysis.app.features.thailottery

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.obsatix.leadnyinyar.base.BaseViewHolder

import com.yk.marketanalysis.R
import com.yk.marketanalysis.data.model.ThaiLotteryPrize

class VHThaiLotterySmall(itemView: View) : BaseViewHolder(itemView){
    companion object {
        fun create(parent: ViewGroup, viewType: Int): VHThaiLotterySmall {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_thai_lottery_small,parent,false)
            itemView.findViewById<RecyclerView>(R.id.rvNumbers).apply {
                setHasFixedSize(true)
                // With nested scrolling off, the inner grid does not take scroll gestures, so the
                // outer list keeps scrolling.
                isNestedScrollingEnabled = false
                layoutManager = GridLayoutManager(context,3)
            }
            val adapter = ThaiLotteryNumberSmallRecyclerAdapter()
            itemView.findViewById<RecyclerView>(R.id.rvNumbers).adapter = adapter
            return VHThaiLotterySmall(itemView)
        }
    }

    fun bind(prize: ThaiLotteryPrize?) {
        itemView.findViewById<TextView>(R.id.tvName).text = prize?.name ?: ""
        itemView.findViewById<TextView>(R.id.tvPrize).text = prize?.prize ?: ""
        // Each holder fills the numbers adapter attached to its own list
        val adapter = itemView.findViewById<RecyclerView>(R.id.rvNumbers).adapter as? ThaiLotteryNumberSmallRecyclerAdapter
        // A null prize or null numbers list empties the grid rather than leaving a recycled row's
        // old numbers.
        adapter?.setDataList(prize?.numbers ?: listOf())
    }
}
