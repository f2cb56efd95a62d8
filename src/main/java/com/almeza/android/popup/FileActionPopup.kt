/*
 * Builds a fixed-width dropdown menu of text rows for a single file item and shows it beside an
 * anchor view. The caller sets fileBean and then calls showAtAnchor. That call checks the bean and
 * the anchor, has the subclass add its rows through addItemView, sizes the window from the row
 * count, and drops the window down next to the anchor.
 */
package com.almeza.android.popup

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.almeza.android.R
import com.almeza.android.base.util.ResourceUtils
import com.almeza.android.base.util.ViewUtils
import com.almeza.android.click.setAlmezaOnClickListener
import com.almeza.android.network.bean.file.FileBean

/**
 * 通用文件操作弹窗基类
 */
abstract class FileActionPopup(protected val context: Context) :
    PopupWindow(
        LayoutInflater.from(context).inflate(R.layout.popup_file_action, null),
        ResourceUtils.dpToPxInt(147),
        ViewGroup.LayoutParams.WRAP_CONTENT
    ) {

    /**
     * Must be set before showAtAnchor, or nothing is shown; subclasses read it both when building
     * rows and when a row is clicked.
     */
    var fileBean: FileBean? = null
    /**
     * Each row is 36dp tall; the value is converted to pixels once, on first use.
     */
    private val itemHeight by lazy { ResourceUtils.dpToPxInt(36) }

    init {
        // Makes the popup receive touch events that land outside its window.
        isOutsideTouchable = true
    }

    /**
     * 子类重写：添加自定义操作项
     */
    protected abstract fun addItems(contentView: View)

    /**
     * 添加单个操作项
     */
    protected fun addItemView(
        text: String?,
        textColorRes: Int = R.color.color_3353B2,
        action: (View) -> Unit
    ) {
        context ?: return
        // Rows are appended to the inflated root; if that root is not a ViewGroup, the row is
        // silently skipped.
        val container = contentView as? ViewGroup ?: return
        val itemView = TextView(context).apply {
            this.text = text ?: ""
            setTextColor(ResourceUtils.getColor(textColorRes))
            ViewUtils.setTextSizeSp(this, 16)
            // The clicked TextView is handed to the action lambda.
            setAlmezaOnClickListener { action(it) }
            gravity = Gravity.CENTER
        }
        container.addView(
            itemView,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                itemHeight
            )
        )
    }

    /**
     * 显示在锚点下方
     */
    fun showAtAnchor(anchorView: View) {

        // With no file selected there is nothing to act on, so the popup stays hidden.
        if (fileBean == null) {
            return
        }
        // An anchor not yet attached to a window has no token to show a popup against, so the call
        // returns instead of showing.
        if (anchorView.windowToken == null) {
            return
        }

        // Rows are built only now, after the checks, so subclasses see the current fileBean when
        // choosing which rows to add.
        addItems(contentView)

        (contentView as? ViewGroup)?.let { viewGroup ->
            val childCount = viewGroup.childCount
            // With no rows the height stays WRAP_CONTENT; otherwise it is exact, e.g. 3 rows give
            // 3 × 36dp + 16dp = 124dp.
            if (childCount > 0) {
                height = itemHeight * childCount + ResourceUtils.dpToPxInt(16)
            }
        }


        // x = -(147dp − 16dp) = −131dp, so the popup's right edge sits 16dp right of the anchor's
        // left edge; y lifts it by half the anchor height plus 25dp from the anchor's bottom.
        showAsDropDown(
            anchorView,
            -(width - ResourceUtils.dpToPxInt(16)),
            -(anchorView.measuredHeight / 2 + ResourceUtils.dpToPxInt(25))
        )
    }
}
