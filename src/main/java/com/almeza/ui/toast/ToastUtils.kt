/*
 * Shows toasts with a custom global_toast layout near the top of the screen. Every entry point
 * ends in showToastWithContext, which drops null or blank messages and falls back to the
 * application context.
 */
package com.almeza.ui.toast

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.almeza.android.base.ApplicationHolder
import com.almeza.android.base.util.ResourceUtils
import com.almeza.ui.R

object ToastUtils {

    fun showResToast(stringRes: Int) {
        showToastWithContext(null, ResourceUtils.getString(stringRes))
    }

    fun showToast(message: String?) {
        if (message.isNullOrBlank()) {
            return
        }
        showToastWithContext(null, message)
    }

    fun showToastWithContext(context: Context?, message: String?) {

        if (message.isNullOrBlank()) {
            return
        }

        // Lets callers without an Activity, such as WXEntryActivity and WXLoginHelper, show
        // toasts.
        val context = context ?: ApplicationHolder.application

        val toast = Toast(context)
        val toastView = LayoutInflater.from(context).inflate(R.layout.global_toast, null)
        val tvToast = toastView.findViewById<TextView>(R.id.tv_toast)
        tvToast?.text = message
        toast.apply {
            view = toastView
            // Centered horizontally and pushed 100 pixels down from the top edge.
            setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 100)
        }.show()

    }
}
