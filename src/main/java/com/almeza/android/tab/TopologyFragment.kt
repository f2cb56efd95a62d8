/*
 * Shows the topology tab: a search button opens SearchActivity, and a web view loads the topology
 * URL. Both lookups use safe calls, so a layout without either view simply skips it.
 */
package com.almeza.android.tab

import android.view.View
import com.almeza.android.R
import com.almeza.android.activity.search.SearchActivity
import com.almeza.android.click.setAlmezaOnClickListener
import com.almeza.android.entity.constant.AlmezaWebUrls
import com.almeza.android.ui.base.BaseFragment
import com.almeza.ui.webview.AlmezaWebView

/**
 * 功能描述：拓扑页面首页
 */
class TopologyFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_page_topo
    }

    override fun initViews(rootView: View) {
        rootView.findViewById<View>(R.id.ivSearch)?.setAlmezaOnClickListener {
            SearchActivity.start(it.context)
        }
        rootView.findViewById<AlmezaWebView>(R.id.webView)?.loadUrl(AlmezaWebUrls.getTopologyUrl())
    }
}
