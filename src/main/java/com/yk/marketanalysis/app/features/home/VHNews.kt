/*
 * Binds one news article to a row: Glide loads its first image, the description shows only when
 * present, and a tap hands the link to URLViewUtils.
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
import com.yk.marketanalysis.data.model.Article
import com.yk.marketanalysis.utils.URLViewUtils

class VHNews(itemView: View) : BaseViewHolder(itemView) {

	fun bind(item: Article) {
		// A null images list sends a null model to Glide; a non-null list must hold at least one
		// entry.
		Glide.with(itemView.context).load(item.images?.get(0)).error(R.drawable.ic_placeholder)
			.into(itemView.findViewById<ImageView>(R.id.iv))
		// Hidden for a null or blank description, and made visible again otherwise because rows
		// are reused.
		if(item.description.isNullOrBlank()) {
			itemView.findViewById<TextView>(R.id.tv).visibility=View.GONE
		}else{
			itemView.findViewById<TextView>(R.id.tv).visibility=View.VISIBLE
			itemView.findViewById<TextView>(R.id.tv).text=item.description
		}

		// A null link is passed on as an empty string.
		itemView.setOnClickListener(View.OnClickListener {URLViewUtils.showURL(itemView.context, item.link?:"")})
	}


	companion object {
		fun create(parent: ViewGroup, viewType: Int): VHNews =
			VHNews(
				LayoutInflater.from(parent.context).inflate(R.layout.item_news, parent, false)
			)
	}

}
