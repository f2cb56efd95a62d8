/*
 * Sets a title over the shared common_list layout and adds nothing else; start launches it and
 * does nothing when the context is null.
 */
package com.almeza.android.activity.mine

import android.content.Context
import android.content.Intent
import com.almeza.android.R
import com.almeza.android.activity.base.BaseActivity

class OtherClientsActivity : BaseActivity() {

    override fun setupViews() {
        super.setupViews()
        setTitleRes(R.string.title_other_cliens)
    }

    companion object {
        fun start(context: Context?) {
            context?.startActivity(Intent(context, OtherClientsActivity::class.java))
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.common_list
    }

}
