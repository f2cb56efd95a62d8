/*
 * Simple dialog with a title, a message and confirm and cancel buttons. Its texts and confirm
 * listener are read once when the view is built, so they must be set before show.
 */
package com.almeza.android.dialog.message

import android.view.View
import android.widget.TextView
import com.almeza.android.R
import com.almeza.android.click.AlmezaClickListener
import com.almeza.android.click.setAlmezaOnClickListener
import com.almeza.android.dialog.BaseDialog

class MessageDialog : BaseDialog() {

    var title: String? = ""
    var content: String? = ""
    var listener: AlmezaClickListener? = null

    override fun clearViewCache() {}

    override fun getLayoutId() = R.layout.dialog_message_layout

    override fun initViews(view: View) {
        view.findViewById<TextView>(R.id.dialog_message_title)?.text = title ?: ""
        view.findViewById<TextView>(R.id.dialog_message_content)?.let {
            it.text = content ?: ""
            // Empty content hides its text view.
            it.visibility = if (it.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        // Confirm only forwards the click; the dialog stays open unless the listener dismisses it.
        view.findViewById<TextView>(R.id.dialog_message_confirm)?.setOnClickListener {
            listener?.onClick(it)
        }
        view.findViewById<TextView>(R.id.dialog_message_cancel)?.setAlmezaOnClickListener {
            dismissDialog()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
