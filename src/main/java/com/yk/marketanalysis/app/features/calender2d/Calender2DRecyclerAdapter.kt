/*
 * Shows Myanmar2D records as rows: setDatas swaps the whole backing list and redraws everything,
 * and onBindViewHolder hands the record at each position to VHCalender2D.bind.
 */
package com.yk.marketanalysis.app.features.calender2d

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yk.marketanalysis.data.model.Myanmar2D

class Calender2DRecyclerAdapter : RecyclerView.Adapter<VHCalender2D>() {

  private val itemList = ArrayList<Myanmar2D>()

  fun setDatas(list: List<Myanmar2D>) {
    itemList.clear()
    itemList.addAll(list)
    notifyDataSetChanged()
  }

  override fun getItemCount(): Int {
    return itemList.size
  }

  /**
   * Returning the position gives every row its own view type, so a recycled holder is only reused
   * at the same position.
   */
  override fun getItemViewType(position: Int): Int {
    return position
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHCalender2D {
    return VHCalender2D.create(parent, viewType)
  }

  override fun onBindViewHolder(holder: VHCalender2D, position: Int) {
    val item = itemList.get(position)
    holder.bind(item)
  }


}
