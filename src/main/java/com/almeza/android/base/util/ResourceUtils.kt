/*
 * Converts dp to pixels using the system display density, and reads colors and strings through the
 * application held by ApplicationHolder, so callers need no Context.
 */
package com.almeza.android.base.util

import android.content.res.Resources
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.almeza.android.base.ApplicationHolder

/**
 * 资源工具类
 */
object ResourceUtils {
    @JvmStatic
    fun dpToPx(dp: Float): Int {
        val metrics = Resources.getSystem().displayMetrics
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.625 gives
        // 26.25 + 0.5, which becomes 26.
        return (dp * metrics.density + 0.5f).toInt()
    }


    @JvmStatic
    fun dpToPxInt(dp: Int): Int {
        return dpToPx(dp.toFloat())
    }

    @JvmStatic
    @ColorInt
    fun getColor(@ColorRes colorRes: Int): Int =
        ContextCompat.getColor(ApplicationHolder.application, colorRes)

    @JvmStatic
    fun getString(@StringRes resId: Int): String = ApplicationHolder.application.getString(resId)
}
