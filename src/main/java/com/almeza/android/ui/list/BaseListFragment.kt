package com.almeza.android.ui.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.almeza.android.R
import com.almeza.android.model.BaseEvent
import com.almeza.android.model.FileItemEvent
import com.almeza.android.model.MessageEvent
import com.almeza.android.model.NamedMessageEvent
import com.almeza.android.model.TextEvent
import com.almeza.android.network.bean.file.FileBean
import com.almeza.android.ui.base.BaseFragment
import com.almeza.ui.refresh.AlmezaRefreshLayout
import com.almeza.ui.toast.ToastUtils

// ═══════════════════════════════════════════════════════════════════════════════
// BaseListFragment.kt — 文件列表基类
//
// 提供通用功能：
//   - dataList 数据集（Lazy 初始化）
//   - 刷新布局的刷新 / 加载更多（分别调用 requestPage(true) / requestPage(false)）
//   - 收到 TextEvent, MessageEvent, FileItemEvent, NamedMessageEvent 时刷新列表
//   - 子类实现 requestPage() / loadData()
// ═══════════════════════════════════════════════════════════════════════════════

abstract class BaseListFragment : BaseFragment() {

    /** RecyclerView 实例，供子类设置 Adapter / LayoutManager */
    protected var recyclerView: RecyclerView? = null
        private set

    /** 刷新布局实例 */
    private var refreshLayout: AlmezaRefreshLayout? = null

    /** 文件数据列表 */
    protected val dataList by lazy { ArrayList<FileBean>() }

    // ── 子类实现的抽象方法 ────────────────────────────────────────────────────

    /** 请求数据（isRefresh: true=刷新, false=加载更多） */
    protected abstract fun requestPage(isRefresh: Boolean)

    /** 在 initViews() 中、首次请求数据之前调用 */
    protected abstract fun loadData()

    /** 数据加载完成回调：将新数据追加到 dataList（isRefresh 为 true 时先清空），然后结束刷新并更新列表 */
    protected open fun onDataLoaded(bean: ArrayList<FileBean>?, isRefresh: Boolean) {
        // Results can arrive after the fragment is detached; they are then dropped and dataList
        // keeps its old contents.
        if (isNotAdded()) return
        // A refresh replaces the list and load-more appends. A null bean on refresh leaves the
        // list empty.
        if (isRefresh) dataList.clear()
        if (bean != null) dataList.addAll(bean)
        finishRefresh()
        notifyAdapter()
    }

    /** 加载出错回调：显示 Toast 并结束刷新 */
    protected open fun onLoadError(code: Int, message: String?) {
        // No toast is shown when detached, because there may be no context.
        if (isNotAdded()) return
        ToastUtils.showToastWithContext(getContext(), message)
        finishRefresh()
    }

    // ── 内部方法 ──────────────────────────────────────────────────────────

    /** 结束刷新布局的刷新与加载状态 */
    private fun finishRefresh() {
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
    }

    /** 根据 ID 查找文件实体 */
    private fun findFileById(id: String): FileBean? {
        // Linear scan that returns the first match, or null when the list is empty or no id
        // matches.
        return dataList.firstOrNull { bean -> bean.nId == id }
    }

    /** 通知列表 Adapter 更新 */
    private fun notifyAdapter() {
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    // ── 生命周期 ──────────────────────────────────────────────────────────

    /**
     * 初始化视图：设置刷新布局监听器 + 查找 RecyclerView + 初始化数据。
     *
     * 执行顺序：
     *   1. 查找 refreshLayout（ID: smart_refresh）
     *   2. 设置刷新监听 → requestPage(true)
     *   3. 设置加载更多监听 → requestPage(false)
     *   4. 查找 recyclerView（ID: rv_file_list）
     *   5. 调用 loadData()
     *   6. 立即调用 requestPage(true)
     */
    override fun initViews(rootView: View) {
        // Both views are nullable. If the layout lacks an id, later calls through it do nothing.
        refreshLayout = rootView.findViewById<AlmezaRefreshLayout>(R.id.smart_refresh)
        refreshLayout?.apply {
            setOnRefreshListener {
                requestPage(true) // 下拉刷新
            }
            setOnLoadMoreListener {
                requestPage(false) // 上拉加载更多
            }
        }

        recyclerView = rootView.findViewById<RecyclerView>(R.id.rv_file_list)
        // loadData() runs after recyclerView is assigned and before the first request.
        loadData()
        requestPage(true)  // 立即发起刷新
    }

    /**
     * 事件处理。
     *
     * 处理的事件类型：
     *   - TextEvent / MessageEvent / FileItemEvent: 触发刷新
     *   - NamedMessageEvent: 若其 ID 匹配 dataList 中现有文件，触发刷新
     */
    protected fun onEvent(baseEvent: BaseEvent) {
        // Events that arrive while the fragment is not added are ignored.
        if (!isAdded) return
        if (baseEvent is TextEvent ||
            baseEvent is MessageEvent ||
            baseEvent is FileItemEvent
        ) {
            requestPage(true)
        } else if (baseEvent is NamedMessageEvent) {
            // The event's message is treated as a file id. A refresh happens only when that id
            // belongs to a loaded item.
            val fileById = findFileById(baseEvent.message ?: "")
            if (fileById != null) {
                requestPage(true)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
