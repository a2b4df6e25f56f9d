/*
 * Holds one cell showing a single number string. create inflates the cell without attaching it to
 * the parent, and bind shows an empty string for null so a recycled cell drops its previous
 * number.
 */
package com.yk.marketanalysis.app.features.thailottery

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import co.obsatix.leadnyinyar.base.BaseViewHolder

import com.yk.marketanalysis.R

class VHThaiLotteryNumberSmall(itemView: View) : BaseViewHolder(itemView){
    companion object {
        fun create(parent: ViewGroup, viewType: Int): VHThaiLotteryNumberSmall {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_thai_lottery_number_small,parent,false)
            return VHThaiLotteryNumberSmall(itemView)
        }
    }

    fun bind(number: String?) {
        itemView.findViewById<TextView>(R.id.tvNumber).text = number ?: ""
    }
}
