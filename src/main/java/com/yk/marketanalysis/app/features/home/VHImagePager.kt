/*
 * Binds one advertisement to a pager page: Glide loads its first image and a tap on the page opens
 * its link.
 */
package com.yk.marketanalysis.app.features.home

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import co.obsatix.leadnyinyar.base.BaseViewHolder
import com.bumptech.glide.Glide
import com.yk.marketanalysis.R
import com.yk.marketanalysis.data.model.Advertisement

class VHImagePager(itemView: View) : BaseViewHolder(itemView) {

	fun bind(item: Advertisement) {
		// Only the first image is loaded, so the images list must hold at least one entry; a
		// failed load shows the placeholder.
		Glide.with(itemView).load(item.images[0]).error(R.drawable.ic_placeholder)
			.into(itemView.findViewById<ImageView>(R.id.iv))

		itemView.setOnClickListener {
			// ACTION_VIEW lets the system choose the app that handles the link.
			val intent = Intent(Intent.ACTION_VIEW, Uri.parse(item.link))
			itemView.context.startActivity(intent)
		}
	}

	companion object {
		fun create(parent: ViewGroup): VHImagePager =
			VHImagePager(
				LayoutInflater.from(parent.context)
					.inflate(R.layout.item_pager, parent, false)
			)
	}

}
