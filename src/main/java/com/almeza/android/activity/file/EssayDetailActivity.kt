/*
 * Web-page screen for reading an article or editing a new one, opened through the two companion
 * starters, which send the page address in the Url extra. The editor starter also marks the screen
 * as Type 1 and passes its parent folder id. In that mode a save button runs the page's
 * saveArticle script, and closing the screen posts a TextEvent with the parent id so that folder's
 * list reloads.
 */
package com.almeza.android.activity.file

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.almeza.android.R
import com.almeza.android.activity.login.LoginGuideActivity
import com.almeza.android.activity.web.AlmezaWebActivity
import com.almeza.android.base.bus.EventBusHelper
import com.almeza.android.click.setAlmezaOnClickListener
import com.almeza.android.entity.constant.AlmezaWebUrls
import com.almeza.android.model.TextEvent
import com.almeza.android.network.bean.file.FileBean
import com.almeza.android.user.UserInfoManager
import com.almeza.ui.toast.ToastUtils

class EssayDetailActivity : AlmezaWebActivity() {
    private var pageType = 0
    private var parentId = ""

    companion object {
        /**
         * Sends a user without a token to the login guide and rejects a blank article id with a
         * toast. Nothing opens if the context is null.
         */
        fun openArticle(c: Context?, aid: String?) {
            if (UserInfoManager.isTokenEmpty()) {
                LoginGuideActivity.start(c)
                return
            }
            if (aid.isNullOrBlank()) {
                ToastUtils.showToastWithContext(c, "无效的文章id")
                return
            }
            c?.let { nonNullContext ->
                val intent = Intent(nonNullContext, EssayDetailActivity::class.java)
                intent.putExtra("Url", AlmezaWebUrls.getEssayDetailUrl(aid))
                nonNullContext.startActivity(intent)
            }
        }

        fun openEditor(c: Context?, parentId: String?) {
            if (UserInfoManager.isTokenEmpty()) {
                LoginGuideActivity.start(c)
                return
            }
            c?.let { nonNullContext ->
                val pId = if (FileBean.ROOT_NID == parentId) "" else parentId
                val intent = Intent(nonNullContext, EssayDetailActivity::class.java)
                intent.putExtra("Url", AlmezaWebUrls.getEditorUrl(pId))
                intent.putExtra("PID", pId)
                intent.putExtra("Type", 1)
                nonNullContext.startActivity(intent)
            }
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_hln_essay_detail
    }

    override fun finish() {
        // Lets the parent folder reload after editing.
        if (pageType == 1) {
            EventBusHelper.post(TextEvent(parentId))
        }
        super.finish()
    }

    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)
        this.parentId = intent.getStringExtra("PID") ?: ""
        // Type 1 marks editor mode. Any other value, including the default 0 when the extra is
        // absent, means reading mode.
        this.pageType = intent.getIntExtra("Type", 0)
    }

    override fun setupViews() {
        super.setupViews()
        findViewById<View>(R.id.hln_action_back)?.setAlmezaOnClickListener {
            finish()
        }
        findViewById<View>(R.id.hln_action_undo)?.setAlmezaOnClickListener {

        }
        findViewById<View>(R.id.hln_action_redo)?.setAlmezaOnClickListener {

        }
        findViewById<View>(R.id.hln_action_insert)?.setAlmezaOnClickListener {

        }
        findViewById<TextView>(R.id.hln_tv_save)?.apply {
            // Reads pageType, so handleIntent must have run before setupViews for the save button
            // to show in editor mode.
            visibility = if (pageType == 1) {
                View.VISIBLE
            } else {
                View.GONE
            }
            setAlmezaOnClickListener {
                // Saving is done by the page's saveArticle script, and the result goes to
                // ResultLogger.
                evaluateJavascript("saveArticle", ResultLogger.instance)
            }
        }
    }
}
