/*
 * Spinner adapter that draws both the closed spinner and its dropdown rows through one method,
 * coloring the final entry grey.
 */
package com.yk.marketanalysis.app.features.entry

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.yk.marketanalysis.R

/**
 * getCustomView indexes types directly, and types is the same array handed to ArrayAdapter.
 */
class TypeAdapter(context: Context, resource: Int, private val types: Array<String>) : ArrayAdapter<String>(context, resource, types) {
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, convertView, parent)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, convertView, parent)
    }

    /**
     * Inflates a fresh item_spinner row on each call; convertView is not reused.
     */
    private fun getCustomView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val row = inflater.inflate(R.layout.item_spinner, parent, false)
        val tvItem = row.findViewById<TextView>(R.id.tvItem)
        tvItem.text = types[position]
        // With four types, index 3 is the grey one, and getCount reports 3, so the dropdown builds
        // rows for indexes 0 to 2 only.
        if (position == types.count() - 1) {
            tvItem.setTextColor(ContextCompat.getColor(context, R.color.grey))
        } else {
            tvItem.setTextColor(ContextCompat.getColor(context, R.color.textColorPrimary))
        }
        return row
    }

    // The last item is shown greyed out and is left out of the count
    override fun getCount(): Int = super.getCount().let { count -> if (count > 0) count - 1 else count }
}
