/*
 * Sets a TextView's size in scaled sp units, and does nothing when the view is null.
 */
package com.almeza.android.base.util

import android.util.TypedValue
import android.widget.TextView

/**
 * 设置文本字号
 */
object ViewUtils {
    @JvmStatic
    fun setTextSizeSp(view: TextView?, sp: Int) {
        view?.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp.toFloat())
    }
}
