/*
 * A FrameLayout that stacks a content layout under empty, error and loading overlays and switches
 * state by toggling overlay visibility. The content view itself is never hidden. Children are
 * built in onFinishInflate, so the show methods do nothing before then. AlmezaRefreshLayout
 * reaches this view through its fixed id.
 */
package com.almeza.ui.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.almeza.ui.R

class AlmezaDefaultView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var emptyView: View? = null
    private var loadingView: View? = null
    private var errorView: View? = null
    private var contentView: View? = null

    /**
     * Defaults to a recycler layout. The contentLayoutId attribute overrides it, and a value of 0
     * skips adding content.
     */
    private var contentLayoutId: Int = R.layout.recycler_view

    init {
        attrs?.apply {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AlmezaDefaultView)
            contentLayoutId = typedArray.getResourceId(
                R.styleable.AlmezaDefaultView_contentLayoutId,
                contentLayoutId
            )

            typedArray.recycle()
        }
    }

    fun showEmpty() {
        emptyView?.visibility = View.VISIBLE
        errorView?.visibility = View.GONE
        loadingView?.visibility = View.GONE
    }

    fun showError(msg: String?) {
        emptyView?.visibility = View.GONE
        errorView?.visibility = View.VISIBLE
        loadingView?.visibility = View.GONE
        if (!msg.isNullOrBlank()) {
            errorView?.findViewById<TextView>(R.id.tv_message)?.text = msg
        }
    }

    fun showLoading() {
        // Unlike the other states, this only shows the loading overlay and leaves the empty and
        // error views as they were. Loading is added last, so it draws over them.
        loadingView?.visibility = View.VISIBLE
    }

    fun showContent() {
        emptyView?.visibility = View.GONE
        errorView?.visibility = View.GONE
        loadingView?.visibility = View.GONE
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // This fixed id lets AlmezaRefreshLayout find the view with findViewById.
        id = R.id.default_view

        if (contentLayoutId != 0) {

            // Inflated without a parent, so the root layout params of the layout are dropped and
            // replaced by match-parent ones in addView.
            contentView = LayoutInflater.from(context).inflate(contentLayoutId, null)
            addView(contentView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }

        // Add order sets drawing order: content at the bottom, then empty, then error, with
        // loading on top.
        emptyView = LayoutInflater.from(context).inflate(R.layout.empty_layout, null)
        addView(emptyView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        errorView = LayoutInflater.from(context).inflate(R.layout.error_layout, null)
        addView(errorView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        loadingView = LayoutInflater.from(context).inflate(R.layout.loading_layout, null)
        addView(loadingView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

}
