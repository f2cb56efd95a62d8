/*
 * Shows one web page in a pull-to-refresh screen, taking its address and title from the extras
 * that start writes. handleIntent must run before setupViews and initData, because those read the
 * stored title and url. A pull gesture sets refreshing around a call to initData, so one method
 * either loads the url the first time or reloads the current page on refresh.
 */
package com.almeza.android.activity.web

import android.content.Context
import android.content.Intent
import com.almeza.android.R
import com.almeza.android.activity.base.BaseActivity
import com.almeza.ui.refresh.AlmezaRefreshLayout
import com.almeza.ui.webview.AlmezaWebView
import com.tencent.smtt.sdk.ValueCallback

open class AlmezaWebActivity : BaseActivity(){

    private val refreshLayout:AlmezaRefreshLayout by lazy { findViewById<AlmezaRefreshLayout>(R.id.web_refresh_layout) }
    private val webView:AlmezaWebView by lazy { findViewById<AlmezaWebView>(R.id.web_view) }

    /**
     * Stays true only while the refresh listener's synchronous initData call runs. It is reset
     * right after, so later initData calls load the url again.
     */
    private var refreshing = false//是否为下拉刷新，是的话重新加载，否则加载url

    private var url:String = ""
    private var title:String = ""

    override fun getContentViewId() = R.layout.activity_almeza_web_layout

    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)
        url = intent.getStringExtra(BUNDLE_KEY_URL)?:""
        // A missing extra gives the app name. But start passes an empty string by default, and
        // that empty string is kept as the title.
        title = intent.getStringExtra(BUNDLE_KEY_TITLE)?:getString(R.string.app_name)
    }

    override fun setupViews() {
        super.setupViews()
        setTitleText(title)
        refreshLayout.apply {
            setEnableLoadMore(false)
            setOnRefreshListener {
                refreshing = true
                initData()
                refreshing = false
            }

        }
    }

    override fun initData() {
        super.initData()
        if (refreshing){
            webView.reload()
        }else{
            webView.loadUrl(url)
        }
    }

    protected fun evaluateJavascript(methodName:String?, callback: ValueCallback<String>){
        if(methodName.isNullOrBlank()){
            return
        }
        // The name is called with no arguments, so "foo" runs as "foo()". A null or blank name
        // returns without ever invoking the callback.
        webView.evaluateJavascript("$methodName()",callback)
    }

    companion object {

        const val BUNDLE_KEY_URL = "Url"
        const val BUNDLE_KEY_TITLE = "Title"


        fun start(context: Context?, link:String?, title:String? = ""){
            // A null or blank link, or a null context, starts nothing.
            if(link == null || link.isBlank()) return
            context?.apply {
                val intent = Intent(this,AlmezaWebActivity::class.java)
                intent.putExtra(BUNDLE_KEY_URL,link)
                intent.putExtra(BUNDLE_KEY_TITLE,title)
                this.startActivity(intent)
            }
        }
    }
}
