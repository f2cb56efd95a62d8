/*
 * Builds the about screen: after the base setup it sets the title, a fixed version label and three
 * menu rows, and each row opens its own document page in AlmezaWebActivity with a matching title.
 * The layout comes from getContentViewId, and start is the entry point that launches the screen.
 */
package com.almeza.android.activity.mine

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.almeza.android.R
import com.almeza.android.activity.base.BaseActivity
import com.almeza.android.activity.web.AlmezaWebActivity
import com.almeza.android.click.setAlmezaOnClickListener

class AboutUsActivity : BaseActivity() {

    override fun setupViews() {
        super.setupViews()
        setTitleRes(R.string.title_about_us)
        findViewById<TextView>(R.id.text_menu_version)?.text = "V1.0.0"
        findViewById<TextView>(R.id.text_menu_protocol)?.setAlmezaOnClickListener {
            AlmezaWebActivity.start(it.context, "https://www.app-docs.example/doc/3cd8d97b-9373-4d25-b332-8ea8aaa6c3f4", getString(R.string.title_user_protocol))
        }
        findViewById<TextView>(R.id.text_menu_privacy)?.setAlmezaOnClickListener {
            AlmezaWebActivity.start(it.context, "https://www.app-docs.example/doc/733efabf-f65a-495e-b2bd-36be756cb1a9", getString(R.string.title_privacy))
        }
        findViewById<TextView>(R.id.text_menu_copyright)?.setAlmezaOnClickListener {
            AlmezaWebActivity.start(it.context, "https://www.app-docs.example/doc/b39d5c54-01ce-4bc8-8b4e-2de0b65dbd13", getString(R.string.item_copyright))
        }
    }

    companion object {
        /**
         * The safe call means a null context launches nothing and throws nothing.
         */
        fun start(context: Context?) {
            context?.startActivity(Intent(context, AboutUsActivity::class.java))
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_about_us
    }

}
