/*
 * Provides the shared search screen: a text box, clear and search buttons, a pull-to-refresh
 * result list and paging state, while subclasses supply the adapter and the network calls. Typing
 * updates the buttons and asks the subclass for suggestions. The search button, the Enter key and
 * pull-to-refresh each set firstPage and go through reload, which calls the subclass loadResults.
 * The subclass reports back through onLoadSuccess or onLoadError, which ignore any key that no
 * longer matches the text and then update the button, the refresh layout and items.
 */
package com.almeza.android.activity.search

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.almeza.android.R
import com.almeza.android.activity.base.BaseActivity
import com.almeza.android.click.setAlmezaOnClickListener
import com.almeza.ui.refresh.AlmezaRefreshLayout
import com.almeza.ui.toast.ToastUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

abstract class SearchBaseActivity<D> : BaseActivity() {
    private var adapter: RecyclerView.Adapter<*>? = null

    protected val editText by lazy {
        findViewById<EditText>(R.id.edit_search_input)
    }

    private val clearView by lazy {
        findViewById<View>(R.id.img_clear)
    }

    private val searchButton by lazy {
        findViewById<View>(R.id.tv_search)
    }

    private val refreshLayout by lazy {
        // Load-more is off, so a pull always restarts from the first page; the listener is
        // attached on the first access to this property.
        findViewById<AlmezaRefreshLayout>(R.id.refresh_search_result).apply {
            setEnableLoadMore(false)
            setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    firstPage = true
                    reload(keyword)
                }
            })
        }
    }

    /**
     * The subclass adapter is built over this same list, so filling it here and notifying updates
     * the screen.
     */
    protected val items by lazy {
        ArrayList<D>()
    }

    private val listView by lazy {
        findViewById<RecyclerView>(R.id.recycler_search_result)
    }

    override fun getContentViewId() = R.layout.activity_search

    protected var firstPage = true

    /**
     * For example, with 20 items already loaded and firstPage false, the next request asks from
     * offset 20.
     */
    protected val offset get() = if (firstPage) 0 else items.size

    protected val keyword: String get() = editText.text?.toString() ?: ""

    private fun reload(key: String) {
        if (key.isBlank()) {
            //关键字为空，不能开启搜索
            return
        }
        // Stays disabled until onLoadSuccess or onLoadError for the current key; if the text
        // changes meanwhile, the text watcher re-enables it instead.
        searchButton.isEnabled = false
        if (firstPage) {
            refreshLayout.showLoadingView()
        }
        loadResults(key)
    }

    protected fun onLoadError(key: String?, code: Int, errorMessage: String) {
        // Errors for an earlier key leave the screen alone.
        if (key != keyword) {
            return
        }
        searchButton.isEnabled = true
        refreshLayout.finishRefresh()
        refreshLayout.showErrorView(errorMessage)
        ToastUtils.showToastWithContext(this, errorMessage)
    }

    protected fun onLoadSuccess(key: String?, list: ArrayList<D>?) {
        if (key != keyword) {
            return
        }
        searchButton.isEnabled = true
        val refreshLayout = this.refreshLayout
        // A first page replaces the list, while later pages append to it.
        if (firstPage) {
            items.clear()
        }
        // An empty first page shows the empty view; after earlier pages it keeps the existing
        // content shown.
        if (list.isNullOrEmpty()) {
            refreshLayout.finishRefreshWithNoMoreData()
            if (items.isEmpty()) {
                refreshLayout.showEmptyView()
            } else
                refreshLayout.showContentView()
        } else {
            refreshLayout.finishRefresh()
            refreshLayout.showContentView()
            items.addAll(list)
            adapter?.notifyDataSetChanged()
            // Only set after a non-empty page, so an empty first page keeps the next request at
            // offset 0.
            firstPage = false
        }
    }

    protected abstract fun createAdapter(): RecyclerView.Adapter<*>

    protected abstract fun loadSuggestions()

    protected abstract fun loadResults(key: String)

    override fun setupViews() {
        super.setupViews()
        //添加点击事件
        findViewById<View>(R.id.tv_back).setAlmezaOnClickListener {
            finish()
        }

        //文本改变监听
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Emptying the text, as the clear button does, hides the clear icon and disables
                // search without requesting suggestions.
                if ((s?.length ?: 0) > 0) {
                    clearView.visibility = View.VISIBLE
                    searchButton.isEnabled = true
                    loadSuggestions()
                } else {
                    clearView.visibility = View.INVISIBLE
                    searchButton.isEnabled = false
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        //清除输入框点击事件
        clearView.setAlmezaOnClickListener {
            editText.setText("")
        }
        //搜索点击事件
        searchButton.setAlmezaOnClickListener {
            firstPage = true
            reload(keyword)
        }



        adapter = createAdapter()
        listView.adapter = adapter
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Consumes only the Enter key-down at activity level, so it searches from any focused
        // view; key-up and other keys go to the normal dispatch.
        if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER
            && event.action == KeyEvent.ACTION_DOWN
        ) {
            firstPage = true
            reload(keyword)
            return true
        }
        return super.dispatchKeyEvent(event)
    }
}
