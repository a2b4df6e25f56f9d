/*
 * Serves as a shared RecyclerView view-holder type that only passes its view to the parent.
 */
package co.obsatix.leadnyinyar.base

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
