/*
 * Base class for paged list screens built on a pull-to-refresh layout and a recycler view.
 * Subclasses supply the adapter and loadData. loadData(true) runs once after creation and on each
 * pull-down, and loadData(false) runs on each load-more. The subclass reports back through
 * onDataLoaded or onLoadError, which end the refresh and load-more animations and switch between
 * the content, empty and error views. items holds every loaded row, and the first non-empty page
 * becomes that list itself.
 */
package com.almeza.android.activity.base

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import com.almeza.android.R
import com.almeza.android.adapter.BaseListAdapter
import com.almeza.ui.recyclerView.AlmezaRecyclerView
import com.almeza.ui.refresh.AlmezaRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

abstract class BaseListActivity<D> : BaseActivity() {
    private var title: String = ""

    protected var items: ArrayList<D>? = null
    protected var adapter: BaseListAdapter<D, *>? = null
        private set

    /**
     * 0 while no page has been loaded yet, which is when items is null.
     */
    protected val itemCount: Int
        get() = items?.size ?: 0

    protected val refreshLayout: AlmezaRefreshLayout by lazy {
        findViewById<AlmezaRefreshLayout>(R.id.content_list_refresh_layout)
    }
    protected val recyclerView: AlmezaRecyclerView by lazy {
        findViewById<AlmezaRecyclerView>(R.id.content_list_recycler_view)
    }

    protected fun setHeaderText(text: String?) {
        findViewById<TextView>(R.id.content_list_header_title)?.run {
            setText(text ?: "")
        }
    }

    protected fun notifyAdapterChanged() {
        adapter?.notifyDataSetChanged()
    }

    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)

        // Read here, before setupViews writes it into the header. A missing extra gives an empty
        // header.
        title = intent.getStringExtra(EXTRA_NAME_TITLE) ?: ""
    }

    protected abstract fun createAdapter(): BaseListAdapter<D, *>

    protected abstract fun loadData(isRefresh: Boolean)

    override fun getContentViewId(): Int = R.layout.content_list_default_refresh_layout

    override fun setupViews() {
        super.setupViews()

        setHeaderText(title)

        refreshLayout.run {
            setOnRefreshListener(RefreshListener(this, this@BaseListActivity))
            setOnLoadMoreListener {
                loadData(false)
            }
        }
        recyclerView.run {
            layoutManager = LinearLayoutManager(context, OrientationHelper.VERTICAL, false)
            // The field and the recycler view share one adapter instance, so notifyAdapterChanged
            // refreshes the visible list.
            this@BaseListActivity.adapter = createAdapter()
            this.adapter = this@BaseListActivity.adapter
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs after super.onCreate has already called setupViews, so the adapter and refresh
        // layout exist.
        loadData(true)
    }

    protected fun onLoadError(msg: String = "") {
        refreshLayout.run {
            finishRefresh()
            finishLoadMore()

            // The error page appears only when nothing is shown yet. A failed later page keeps the
            // rows already loaded.
            if (items.isNullOrEmpty()) {
                // 显示错误提示页
                showErrorView(msg)
            }
        }
    }

    protected fun onDataLoaded(isRefresh: Boolean, data: ArrayList<D>?) {
        if (isRefresh) {
            // A refresh drops the old rows before the new page is added. When items is still null
            // there is nothing to clear.
            items?.clear()
        }

        if (data.isNullOrEmpty()) {
            refreshLayout.run {
                finishRefresh()
                finishLoadMoreWithNoMoreData()
                // Example: a refresh that returns nothing leaves 0 rows and shows the empty view.
                // A load-more that returns nothing with 20 rows already loaded keeps them and only
                // marks that there is no more data.
                if (itemCount < 1) {
                    showEmptyView()
                }
            }
        } else {
            refreshLayout.run {
                finishRefresh()
                finishLoadMore()

                // 显示内容
                showContentView()
            }
            // Later pages are appended to the existing list. On the first non-empty page items is
            // null, so the data itself becomes items and is passed to the adapter through setList.
            // That path returns early, without calling notifyAdapterChanged.
            items?.run {
                addAll(data)
            } ?: run {
                items = data
                adapter?.setList(data)
                return
            }
        }

        notifyAdapterChanged()
    }

    private class RefreshListener<D>(
            private val layout: AlmezaRefreshLayout,
            private val activity: BaseListActivity<D>
    ) : OnRefreshListener {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            // Load-more is switched back on before reloading from the first page.
            layout.setEnableLoadMore(true)
            activity.loadData(true)
        }
    }

    companion object {
        const val EXTRA_NAME_TITLE: String = "Title"
    }
}
