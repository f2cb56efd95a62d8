/*
 * Shows search results in list_item_search_result rows using NodeViewHolder. Clicks come from the
 * base adapter.
 */
package com.almeza.android.adapter.search

import android.view.LayoutInflater
import android.view.ViewGroup
import com.almeza.android.R
import com.almeza.android.adapter.BaseListAdapter
import com.almeza.android.network.bean.IDataStr
import com.almeza.android.ui.search.NodeViewHolder

class SearchResultAdapter(dataList: ArrayList<IDataStr>) : BaseListAdapter<IDataStr, NodeViewHolder>(dataList) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NodeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_search_result, parent, false)
        return NodeViewHolder(view)
    }

    override fun onBindViewHolder(holder: NodeViewHolder, position: Int) {
        // Calls super first so the click listener is set even when no node exists.
        super.onBindViewHolder(holder, position)
        val node = currentDataList?.getOrNull(position)
        // A null node skips bind, leaving a reused holder's previous content.
        if (node != null) {
            holder.bind(node)
        }
    }
}
