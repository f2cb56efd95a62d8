/*
 * A SmartRefreshLayout that forwards state changes to a descendant AlmezaDefaultView found by its
 * fixed id, and does nothing when there is none. Its companion installs the default header and
 * footer creators on first use of the class, and tapping vg_error reruns the refresh listener.
 */
package com.almeza.ui.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.almeza.ui.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

open class AlmezaRefreshLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : SmartRefreshLayout(context, attrs) {

    fun showEmptyView() {
        findViewById<AlmezaDefaultView>(R.id.default_view)?.showEmpty()
    }

    fun showErrorView(message: String?) {
        findViewById<AlmezaDefaultView>(R.id.default_view)?.showError(message)
    }

    fun showLoadingView() {
        findViewById<AlmezaDefaultView>(R.id.default_view)?.showLoading()
    }

    fun showContentView() {
        findViewById<AlmezaDefaultView>(R.id.default_view)?.showContent()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        id = R.id.refresh_layout
        // Children finish inflating before their parent, so overlays built in
        // AlmezaDefaultView.onFinishInflate already exist here. The click is ignored when no
        // refresh listener is set.
        findViewById<View>(R.id.vg_error)?.setOnClickListener {
            mRefreshListener?.onRefresh(this)
        }
    }

    companion object {
        init {
            setDefaultRefreshHeaderCreator(RefreshHeaderCreator)
            setDefaultRefreshFooterCreator(RefreshFooterCreator)
        }
    }

}
