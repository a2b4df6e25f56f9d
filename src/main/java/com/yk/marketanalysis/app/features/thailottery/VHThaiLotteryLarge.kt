/*
 * Holds one prize row in the large layout and shows its name, amount and winning numbers. create
 * inflates the row without attaching it, and bind writes empty text for a null prize or null
 * fields so a reused row keeps no old values.
 */
package com.yk.marketanalysis.app.features.thailottery

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import co.obsatix.leadnyinyar.base.BaseViewHolder

import com.yk.marketanalysis.R
import com.yk.marketanalysis.data.model.ThaiLotteryPrize

class VHThaiLotteryLarge(itemView: View) : BaseViewHolder(itemView){
    companion object {
        fun create(parent: ViewGroup, viewType: Int): VHThaiLotteryLarge {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_thai_lottery_large,parent,false)
            return VHThaiLotteryLarge(itemView)
        }
    }

    fun bind(prize: ThaiLotteryPrize?) {
        itemView.findViewById<TextView>(R.id.tvName).text = prize?.name ?: ""
        itemView.findViewById<TextView>(R.id.tvPrize).text = prize?.prize ?: ""
        // Five spaces separate the numbers, so the list 123, 456 shows as 123     456.
        itemView.findViewById<TextView>(R.id.tvNumber).text = prize?.numbers?.joinToString("     ") ?: ""
    }
}
