/*
 * A chrome client that logs loading progress and answers JavaScript dialogs without showing any
 * dialog.
 */
package com.almeza.ui.webview

import android.util.Log
import com.tencent.smtt.export.external.interfaces.JsPromptResult
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView

class AlmezaWebChromeClient() : WebChromeClient() {

    override fun onProgressChanged(view: WebView?, progress: Int) {
        super.onProgressChanged(view, progress)
        Log.v("WebView", "progress = $progress")
    }

    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        result?.confirm()
        // Returning true marks the dialog as handled, so no default dialog appears and the page
        // continues at once.
        return true
    }

    override fun onJsBeforeUnload(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        // Confirming lets the page unload without asking the user.
        result?.confirm()
        return true
    }

    override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        // Cancelling makes the page's confirm() see false.
        result?.cancel()
        return true
    }

    override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean {
        // Cancelling makes the page's prompt() see null, whatever defaultValue is.
        result?.cancel()
        return true
    }
}
