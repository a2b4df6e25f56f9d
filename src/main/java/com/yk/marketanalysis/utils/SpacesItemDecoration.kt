package com.yk.marketanalysis.utils

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Puts space pixels after each item of a horizontal (0) or vertical (1) list, after the last one
 * too only when isLast is true; any other orientation value spaces grid cells on every side.
 */
class SpacesItemDecoration(
    private val orientation: Int,
    private val space: Int,
    private val isLast: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val last = parent.getChildAdapterPosition(view) == state.itemCount - 1
        val after = if (last && !isLast) 0 else space
        when (orientation) {
            RecyclerView.HORIZONTAL -> outRect.right = after
            RecyclerView.VERTICAL -> outRect.bottom = after
            else -> outRect.set(space / 2, space / 2, space / 2, space / 2)
        }
    }
}
