/*
 * Base RecyclerView adapter over a nullable list. A null list shows zero rows. By default a click
 * on a row goes to itemClickListener with the row's view and position.
 */
package com.almeza.android.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.almeza.android.click.setAlmezaOnClickListener

abstract class BaseListAdapter<D, VH : RecyclerView.ViewHolder>(
    private var dataList: ArrayList<D>?,
) :
    RecyclerView.Adapter<VH>() {

    var itemClickListener: OnItemClickListener? = null

    protected val currentDataList: ArrayList<D>?
        get() = dataList

    /**
     * Keeps the given reference without copying it; later changes to that list appear only after
     * another notify.
     */
    fun setList(newList: ArrayList<D>?) {
        dataList = newList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = dataList?.size ?: 0

    /**
     * The position is fixed when the row is bound, and the listener's boolean result is ignored
     * here.
     */
    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.itemView.setAlmezaOnClickListener {
            itemClickListener?.onItemClick(it, position)
        }
    }
}
