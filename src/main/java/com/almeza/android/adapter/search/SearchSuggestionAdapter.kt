/*
 * Shows search suggestions in list_item_search_suggestion rows. The constructor needs a non-null
 * list, but setList can still make it null.
 */
package com.almeza.android.adapter.search

import android.view.LayoutInflater
import android.view.ViewGroup
import com.almeza.android.R
import com.almeza.android.adapter.BaseListAdapter
import com.almeza.android.network.bean.SearchSuggestionBean
import com.almeza.android.ui.search.SearchSuggestionViewHolder

class SearchSuggestionAdapter(dataList: ArrayList<SearchSuggestionBean>) :
    BaseListAdapter<SearchSuggestionBean, SearchSuggestionViewHolder>(dataList) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchSuggestionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_search_suggestion, parent, false)
        return SearchSuggestionViewHolder(view)
    }

    override fun onBindViewHolder(holder: SearchSuggestionViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Unlike SearchResultAdapter, this passes a possibly null bean, so
        // SearchSuggestionViewHolder.bind must accept null.
        holder.bind(currentDataList?.getOrNull(position))
    }
}
