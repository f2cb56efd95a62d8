package com.almeza.ui.webview

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import com.almeza.ui.refresh.AlmezaRefreshLayout
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class AlmezaWebViewClient : WebViewClient() {

    companion object {
        /**
         * Held in the companion, so one listener is shared by every client instance until it is
         * replaced or set to null.
         */
        private var urlListener: UrlListener? = null
        fun setUrlListener(listener: UrlListener?) {
            urlListener = listener
        }

        interface UrlListener {
            fun onUrlIntercepted(context: Context?, uri: Uri)
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        stopRefresh(view)
        Log.w("WebView", "加载网页：结束")
    }

    /**
     * This does nothing when the grandparent is not an AlmezaRefreshLayout.
     */
    private fun stopRefresh(view: WebView?) {
        (view?.parent?.parent as? AlmezaRefreshLayout)?.apply {
            showContentView()
            finishRefresh()
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        (view?.parent?.parent as? AlmezaRefreshLayout)?.showLoadingView()
        Log.w("WebView", "加载网页：开始")
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        stopRefresh(view)
        Log.e("WebView", "onReceivedError 1")
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        super.onReceivedHttpError(view, request, errorResponse)
        stopRefresh(view)
        Log.e("WebView", "onReceivedError 3")
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        super.onReceivedSslError(view, handler, error)
        stopRefresh(view)
        Log.e("WebView", "onReceivedError 4")
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        Log.i("WebView", "shouldOverrideUrlLoading 1：${request?.url}")
        val url = request?.url
        // With no URL, false lets the web view load as usual.
        return if (url == null) {
            false
        } else {
            if (url.scheme == "demoapp" && url.host == "app") {
                urlListener?.onUrlIntercepted(view?.context, url)
                true
            } else {
                false
            }
        }
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        stopRefresh(view)
        Log.e("WebView", "onReceivedError 2")
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        Log.i("WebView", "shouldOverrideUrlLoading 2：$url")
        if (url == null) return false
        return if (url.startsWith("demoapp://app")) {
            urlListener?.onUrlIntercepted(view?.context, Uri.parse(url))
            true
        } else {
            false
        }
    }
}
