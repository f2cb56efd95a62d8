/*
 * Binds one search result row. Only Node items are drawn. The name is rendered as HTML, and a tap
 * opens the article by the node's id.
 */
package com.almeza.android.ui.search

import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.almeza.android.R
import com.almeza.android.activity.file.EssayDetailActivity
import com.almeza.android.click.setAlmezaOnClickListener
import com.almeza.android.network.bean.IDataStr
import com.almeza.android.network.bean.Node

class NodeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private fun bindNode(node: Node) {
        itemView.findViewById<TextView>(R.id.tv_name).apply {
            // The name may hold markup, so a name like <b>foo</b> is shown bold rather than as raw
            // tags.
            text = Html.fromHtml(node.name)
        }
        itemView.setAlmezaOnClickListener {
            EssayDetailActivity.openArticle(it.context, node.id)
        }
    }

    /**
     * Null or non-Node data leaves the text and click listener from an earlier bind in place.
     */
    fun bind(data: IDataStr?) {
        if (data is Node) {
            bindNode(data)
        }
    }

}
