/*
 * Holds one prize row in the extra-large layout and shows its name, amount and winning numbers.
 * create inflates the row without attaching it, and bind writes empty text for a null prize or
 * null fields so a reused row keeps no old values.
 */
package com.yk.marketanalysis.app.features.thailottery

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import co.obsatix.leadnyinyar.base.BaseViewHolder

import com.yk.marketanalysis.R
import com.yk.marketanalysis.data.model.ThaiLotteryPrize

class VHThaiLotteryXLarge(itemView: View) : BaseViewHolder(itemView){
    companion object {
        fun create(parent: ViewGroup, viewType: Int): VHThaiLotteryXLarge {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_thai_lottery_x_large,parent,false)
            return VHThaiLotteryXLarge(itemView)
        }
    }

    fun bind(prize: ThaiLotteryPrize?) {
        itemView.findViewById<TextView>(R.id.tvName).text = prize?.name ?: ""
        itemView.findViewById<TextView>(R.id.tvPrize).text = prize?.prize ?: ""
        // Eight spaces separate the numbers here, wider than the five used by the large and medium
        // rows.
        itemView.findViewById<TextView>(R.id.tvNumber).text = prize?.numbers?.joinToString("        ") ?: ""
    }
}
