/*
 * Row click callback; returning true marks the click as handled.
 */
package com.almeza.android.adapter

import android.view.View

interface OnItemClickListener {
    fun onItemClick(v: View, position: Int): Boolean
}
