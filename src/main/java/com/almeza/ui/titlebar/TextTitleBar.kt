/*
 * A title bar whose back icon finishes the hosting Activity and whose title can be set from a
 * string or a string resource ID. Its child views are looked up lazily, so the lookup waits until
 * onFinishInflate, when inflation has added them.
 */
package com.almeza.ui.titlebar

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.almeza.ui.R

/**
 * @Desc 文本titlebar
 */
class TextTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    private val mIvBack: ImageView by lazy { findViewById<ImageView>(R.id.ivBack) }
    private val mTvTitle: TextView by lazy { findViewById<TextView>(R.id.tvTitle) }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mIvBack.setOnClickListener {
            (context as? Activity)?.finish()
        }
    }

    fun setTitleString(title: String?) {
        mTvTitle.text = title ?: ""
    }

    fun setTitleStringId(@StringRes titleId: Int) {
        mTvTitle.setText(titleId)
    }
}
