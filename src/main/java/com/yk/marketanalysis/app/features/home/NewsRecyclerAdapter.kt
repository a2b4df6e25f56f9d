/*
 * Shows news articles in a RecyclerView, binding each one to a news row holder.
 */
package com.yk.marketanalysis.app.features.home

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yk.marketanalysis.data.model.Article

class NewsRecyclerAdapter :
    RecyclerView.Adapter<VHNews>() {

    private val itemList = mutableListOf<Article>()

    /**
     * Replaces every item with a copy of the given list and redraws all rows; an empty list clears
     * the view.
     */
    fun setDatas(list: List<Article>) {
        itemList.clear()
        itemList.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = itemList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VHNews.create(parent, viewType)

    override fun onBindViewHolder(holder: VHNews, position: Int) {
        holder.bind(item = itemList[position])
    }

    /**
     * One view type per position keeps holders tied to their own row, while VHNews.create ignores
     * the type.
     */
    override fun getItemViewType(position: Int) = position
}
