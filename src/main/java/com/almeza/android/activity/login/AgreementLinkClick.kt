package com.almeza.android.activity.login

import android.view.View
import android.widget.TextView
import com.almeza.android.activity.web.AlmezaWebActivity

internal class AgreementLinkClick(private val textView: TextView) : (View) -> Unit {

    /**
     * Opens the fixed user agreement document in AlmezaWebActivity using the text view's context.
     */
    override fun invoke(view: View) {
        AlmezaWebActivity.start(
            textView.context,
            "https://www.docsite.example/doc/3cd8d97b-9373-4d25-b332-8ea8aaa6c3f4"
        )
    }

}
