/*
 * Fills one market price row from a MarketPrice. Glide loads the image, and the name, subtitle,
 * price and unit go into their text fields.
 */
package com.yk.marketanalysis.app.features.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import co.obsatix.leadnyinyar.base.BaseViewHolder
import com.bumptech.glide.Glide
import com.yk.marketanalysis.R
import com.yk.marketanalysis.data.model.MarketPrice

class VHMarketPrice(itemView: View) : BaseViewHolder(itemView) {

	fun bind(item: MarketPrice) {
		// A failed image load shows the placeholder, so a reused row never keeps the previous
		// item's image.
		Glide.with(itemView.context).load(item.image)
			.error(R.drawable.ic_placeholder).into(itemView.findViewById<ImageView>(R.id.iv))
		itemView.findViewById<TextView>(R.id.tvName).text=item.name
		// A null or blank subtitle hides the field. The else branch must make it visible again for a
		// reused view.
		if(item.subTitle.isNullOrBlank()){
			itemView.findViewById<TextView>(R.id.tvType).visibility=View.GONE
		}else{
			itemView.findViewById<TextView>(R.id.tvType).visibility=View.VISIBLE
			itemView.findViewById<TextView>(R.id.tvType).text=item.subTitle
		}
		itemView.findViewById<TextView>(R.id.tvValue).text=item.price
		itemView.findViewById<TextView>(R.id.tvUnit).text=item.unit
	}


	companion object {
		/**
		 * The view type is accepted to match the adapter's call but does not change the inflated
		 * layout.
		 */
		fun create(parent: ViewGroup, viewType: Int): VHMarketPrice =
			VHMarketPrice(
				LayoutInflater.from(parent.context).inflate(R.layout.item_market_price, parent, false)
			)
	}

}
