/*
 * Drops any click that comes within 500 ms of the last accepted click. The time is stored once for
 * all listeners of this type, so the delay applies across them.
 */
package com.almeza.android.click

import android.view.View

abstract class AlmezaClickListener : View.OnClickListener {
    companion object {
        private var lastClickTime: Long = 0
        fun isRapidClick(): Boolean {
            return System.currentTimeMillis() - lastClickTime < 500
        }
    }

    override fun onClick(v: View?) {
        if (isRapidClick()) {
            return
        }
        v?.let {
            lastClickTime = System.currentTimeMillis()
            onAlmezaClick(it)
        }
    }

    abstract fun onAlmezaClick(v: View)
}
