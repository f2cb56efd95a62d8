package com.almeza.android.activity.login

import android.view.View
import android.widget.TextView
import com.almeza.android.activity.web.AlmezaWebActivity

internal class PolicyLinkClick(private val textView: TextView) : (View) -> Unit {

    /**
     * Opens the fixed privacy policy document in AlmezaWebActivity using the text view's context.
     */
    override fun invoke(view: View) {
        AlmezaWebActivity.start(
            textView.context,
            "https://www.docsite.example/doc/733efabf-f65a-495e-b2bd-36be756cb1a9"
        )
    }

}
