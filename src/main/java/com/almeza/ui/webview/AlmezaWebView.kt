/*
 * A Tencent SDK web view configured entirely at construction. It removes three named JavaScript
 * interfaces, installs the app's chrome and view clients, and sets script, zoom, file-access,
 * storage and cache options. It also hides scroll bars, syncs cookies and paints the theme
 * background. When a RefreshLayout sits two parents up, attaching turns off that layout's
 * load-more and bounce. loadUrl skips null or blank URLs and takes focus after starting a load.
 */
package com.almeza.ui.webview

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import com.almeza.android.base.ApplicationHolder
import com.almeza.android.base.util.ResourceUtils
import com.almeza.ui.R
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

class AlmezaWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : WebView(context, attrs, defStyleAttr) {

    init {
        removeJavascriptInterface("accessibility")
        removeJavascriptInterface("accessibilityTraversal")
        removeJavascriptInterface("searchBoxJavaBridge_")
        webChromeClient = AlmezaWebChromeClient()
        // These clients are set here, so a caller that replaces them loses the refresh-layout
        // loading and finishing handling.
        webViewClient = AlmezaWebViewClient()

        x5WebViewExtension?.apply {
            setVerticalTrackDrawable(null)
            setHorizontalScrollBarEnabled(false)
            setVerticalScrollBarEnabled(false)
        }
        settings?.apply {
            // Pages loaded over https may not load http subresources.
            mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW
            savePassword = false
            // Fixing zoom at 100 keeps page text from following the system font scale.
            textZoom = 100

            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            useWideViewPort = true
            loadWithOverviewMode = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS

            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false

            allowContentAccess = true
            allowFileAccess = true
            // File pages may be opened, but their scripts may not read other file URLs or other
            // origins.
            setAllowFileAccessFromFileURLs(false)
            setAllowUniversalAccessFromFileURLs(false)

            cacheMode = WebSettings.LOAD_DEFAULT
            // 开启 DOM storage API 功能
            databaseEnabled = true
            domStorageEnabled = true
            // 开启 Application Caches 功能
            setAppCachePath(ApplicationHolder.application.cacheDir.absolutePath)
            setAppCacheEnabled(true)
            // Long.MAX_VALUE sets no practical cap on the cache size.
            setAppCacheMaxSize(Long.MAX_VALUE)
        }

        //此函数可让webview滑动至刘海屏正常利用显示
        settingsExtension?.apply {
            setDisplayCutoutEnable(true)
        }

        //设置 WebView 视图不显示滚动条
        scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false
        //设置缓存
        isDrawingCacheEnabled = true
        WebView.setWebContentsDebuggingEnabled(false)
        // A cookie failure only prints the stack trace, and construction continues.
        try {
            CookieSyncManager.createInstance(context)
            CookieSyncManager.getInstance().sync()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        //设置背景
        setBackgroundColor(ResourceUtils.getColor(R.color.color_background))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (parent?.parent as? RefreshLayout)?.apply {
            this.setEnableLoadMore(false)
            this.setEnableOverScrollBounce(false)
        }
    }

    override fun loadUrl(url: String?) {
        // A blank URL returns early, without taking focus or logging.
        if (url.isNullOrBlank()) return
        super.loadUrl(url)
        requestFocus()
        Log.d("WebView", "加载网页：$url")
    }
}
