/*
 * A RecyclerView that gives itself a vertical LinearLayoutManager once it is inflated from XML,
 * replacing any layout manager set before onFinishInflate.
 */
package com.almeza.ui.recyclerView

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class AlmezaRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    override fun onFinishInflate() {
        super.onFinishInflate()
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

}
