/*
 * Inflates the item_number row layout and writes one string into its tvNumber text view.
 * NumberRecyclerAdapter creates and binds these holders.
 */
package com.yk.marketanalysis.app.features.lucky

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import co.obsatix.leadnyinyar.base.BaseViewHolder

import com.yk.marketanalysis.R

class VHNumber(itemView: View) : BaseViewHolder(itemView) {

    companion object {

        /**
         * The same layout is inflated whatever viewType is. The parent only supplies the context
         * and layout params, since attachToRoot is false.
         */
        fun create(parent: ViewGroup, viewType: Int): VHNumber {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_number, parent, false)
            return VHNumber(itemView)
        }
    }

    fun bind(number: String) {
        itemView.findViewById<TextView>(R.id.tvNumber).text = number
    }
}
