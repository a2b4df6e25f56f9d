/*
 * Feeds a list of advertisements into a RecyclerView, with one image holder per item.
 */
package com.yk.marketanalysis.app.features.home

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yk.marketanalysis.data.model.Advertisement

class ImagePagerRecyclerAdapter :
    RecyclerView.Adapter<VHImagePager>() {

    private val itemList = mutableListOf<Advertisement>()

    /**
     * Replaces the whole list with a copy of the given items and redraws every row, so an empty
     * list clears the view.
     */
    fun setDatas(list: List<Advertisement>) {
        itemList.clear()
        itemList.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = itemList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VHImagePager.create(parent)

    override fun onBindViewHolder(holder: VHImagePager, position: Int) {
        holder.bind(item = itemList[position])
    }

    /**
     * Returning the position gives each row its own view type, so holders are reused only for the
     * same position.
     */
    override fun getItemViewType(position: Int)= position
}
