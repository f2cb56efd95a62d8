/*
 * Handles URLs caught by the web view. The first path segment picks the action, and the "data"
 * query parameter carries the JSON arguments. Those actions open the essay editor, an article, or
 * the login guide. For example, a path of /editDocument with data {"eid":"e1"} calls openArticle
 * with "e1". A segment it does not know does nothing.
 */
package com.almeza.android.scheme

import android.content.Context
import android.net.Uri
import com.almeza.android.activity.file.EssayDetailActivity
import com.almeza.android.activity.login.LoginGuideActivity
import com.almeza.ui.webview.AlmezaWebViewClient.Companion.UrlListener
import org.json.JSONObject

class SchemeUrlHandler : UrlListener {

    private fun openCreateDocument(context: Context?, jsonData: JSONObject?) {
        // optString gives an empty string for a missing key, so parentId is null only when there
        // is no usable JSON.
        val parentId = jsonData?.optString("pId")
        EssayDetailActivity.openEditor(context, parentId)
    }

    private fun openEditDocument(context: Context?, jsonData: JSONObject?) {
        val eid = jsonData?.optString("eid")
        EssayDetailActivity.openArticle(context, eid)
    }

    private fun openDocumentDetail(context: Context?, jsonData: JSONObject?) {
        // Only this action stops when context is null. The create and edit actions pass a null
        // context straight to EssayDetailActivity.
        if (context == null) return
        val eid = jsonData?.optString("eid")
        EssayDetailActivity.openArticle(context, eid)
    }

    override fun onUrlIntercepted(context: Context?, url: Uri) {
        // The "data" query parameter carries the action's JSON arguments; data that is not JSON
        // counts as absent
        val jsonData = url.getQueryParameter("data").takeIf { !it.isNullOrBlank() }
            ?.let { runCatching { JSONObject(it) }.getOrNull() }

        // When the path is empty, getOrNull yields null, so no branch matches and nothing happens.
        when (url.pathSegments?.getOrNull(0)) {
            "openDocDetail" -> {
                openDocumentDetail(context, jsonData)
            }

            "createDocument" -> {
                openCreateDocument(context, jsonData)
            }

            "editDocument" -> {
                openEditDocument(context, jsonData)
            }

            "goLogin" -> {
                LoginGuideActivity.start(context)
            }
        }
    }
}
