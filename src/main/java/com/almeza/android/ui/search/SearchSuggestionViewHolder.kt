/*
 * Shows a suggestion's text in its row. A null bean leaves the row as it was.
 */
package com.almeza.android.ui.search

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.almeza.android.R
import com.almeza.android.network.bean.SearchSuggestionBean

class SearchSuggestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(suggestionBean: SearchSuggestionBean?) {
        suggestionBean?.apply {
            itemView.findViewById<TextView?>(R.id.search_suggestion_view)?.run {
                // Inside run, plain text means the TextView's own property, so the label makes it
                // read the bean's text.
                text = this@apply.text
            }
        }
    }

}
