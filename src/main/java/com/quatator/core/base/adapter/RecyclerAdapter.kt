/*
 * Base RecyclerView adapter that owns its item list. Every change replaces, appends to or clears
 * the list and then redraws everything with notifyDataSetChanged.
 */
package com.quatator.core.base.adapter

import androidx.recyclerview.widget.RecyclerView

abstract class RecyclerAdapter<F> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val data = ArrayList<F>()

    override fun getItemCount(): Int = data.size

    fun replaceAll(list: List<F>) {
        data.clear()
        // Reuses addAll, so one notification covers both the clear and the fill.
        addAll(list)
    }

    fun addAll(list: List<F>) {
        data.addAll(list)
        notifyDataSetChanged()
    }

    fun clear() {
        data.clear()
        notifyDataSetChanged()
    }
}
