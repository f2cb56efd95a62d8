/*
 * Base screen for file lists that leaves loading and adapter setup to subclasses. setupViews wires
 * the refresh layout's pull-to-refresh to loadFiles(true) and its load-more to loadFiles(false),
 * then calls initAdapter and starts a first refresh.
 */
package com.almeza.android.activity.file

import com.almeza.android.R
import com.almeza.android.activity.base.BaseActivity
import com.almeza.android.network.bean.file.FileBean
import com.almeza.ui.refresh.AlmezaRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

abstract class BaseFileActivity : BaseActivity() {
    private val fileList by lazy { arrayListOf<FileBean>() }

    override fun getContentViewId(): Int = R.layout.activity_hln_file

    protected abstract fun loadFiles(isRefresh: Boolean)

    protected abstract fun initAdapter()

    override fun setupViews() {
        super.setupViews()
        val refreshLayout = findViewById<AlmezaRefreshLayout>(R.id.hln_rl_layout)
        // Without the refresh layout in the view, only the initial load below runs.
        if (null != refreshLayout) {
            refreshLayout.setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshlayout: RefreshLayout) {
                    loadFiles(true)
                }
            })
            refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(refreshlayout: RefreshLayout) {
                    loadFiles(false)
                }
            })
        }
        // The adapter is created before the first load, so the loaded files have somewhere to go.
        initAdapter()
        loadFiles(true)
    }
}
