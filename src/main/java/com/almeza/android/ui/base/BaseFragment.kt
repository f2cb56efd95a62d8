package com.almeza.android.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

// ═══════════════════════════════════════════════════════════════════════════════
// BaseFragment.kt — 基础 Fragment 类
// ═══════════════════════════════════════════════════════════════════════════════

abstract class BaseFragment : Fragment() {

    /**
     * 缓存的根 View。视图重建时直接复用，
     * 不再重复 inflate 布局和调用 initViews()。
     */
    private var cachedView: View? = null

    // ── 获取布局资源 ID ──────────────────────────────────────────────────

    /** 子类提供 Fragment 对应的布局资源 ID */
    protected abstract fun getLayoutId(): Int

    // ── 初始化视图 ────────────────────────────────────────────────────────────

    /**
     * 初始化视图，只在首次创建根 View 时调用。
     * @param rootView inflate 后的根 View
     */
    protected abstract fun initViews(rootView: View)

    // ── 清除视图引用 ──────────────────────────────────────────────────────────

    /**
     * 由 onDestroyView() 调用。
     */
    open fun clearViews() {}

    // ── 生命周期回调（可选覆盖）────────────────────────────────────────────

    /**
     * 每次 onCreateView() 返回视图前调用。
     */
    protected open fun onViewBound() {}

    /**
     * onDestroy() 中调用。
     */
    protected open fun onRelease() {}

    /**
     * Fragment 未添加到 Activity 时返回 true。
     */
    protected fun isNotAdded(): Boolean {
        return !isAdded
    }

    // ── Fragment 生命周期 ──────────────────────────────────────────────────

    /**
     * 创建视图：使用缓存避免 Fragment 重建时重复初始化。
     *
     * 缓存机制：
     *   - 首次创建：inflate 布局 → initViews() → 缓存 View → onViewBound()
     *   - 视图重建：直接返回缓存 View → onViewBound()（跳过 initViews）
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (cachedView == null) {
            // Inflated with no parent and kept in cachedView, so later calls return this same View
            // and initViews() runs only once per fragment instance.
            val view = inflater.inflate(getLayoutId(), null)
            initViews(view)
            cachedView = view
        }
        // Runs on every onCreateView(), including when the cached View is reused, so per-view
        // setup belongs here rather than in initViews().
        onViewBound()
        return cachedView
    }

    override fun onDestroy() {
        // onRelease() runs before super.onDestroy(), while the fragment has not yet been marked
        // destroyed.
        onRelease()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // cachedView is kept here, so the next onCreateView() returns it without calling
        // initViews() again.
        clearViews()
    }
}
