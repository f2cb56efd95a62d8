/*
 * Serves as the base for single-line input dialogs. initViews shows hint as the title and watches
 * the input so that confirm is enabled only while the text length is within minLength..maxLength.
 * It also wires confirm to the subclass's submit and cancel to dismissal. Subclasses read
 * inputView inside submit and decide for themselves when to dismiss.
 */
package com.almeza.android.ui.input

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.almeza.android.R
import com.almeza.android.click.setAlmezaOnClickListener
import com.almeza.android.dialog.BaseDialog

/**
 * 输入弹窗，提供新建文件夹和重命名的功能
 * 功能设置输入长度限制和点击按钮回调
 */
abstract class BaseInputFragment : BaseDialog() {
    // 提示文本
    var hint: String? = ""

    // 输入框
    protected var inputView: EditText? = null

    // 确定按钮
    protected var confirmView: TextView? = null

    // 长度限制参数
    val minLength: Int = 1
    /**
     * Int.MAX_VALUE leaves the upper length bound effectively unlimited.
     */
    val maxLength: Int = Int.MAX_VALUE

    override fun getLayoutId(): Int {
        return R.layout.almeza_dialog_input
    }

    override fun initViews(rootView: View) {
        // 标题设置
        rootView.findViewById<TextView>(R.id.tv_title)?.let {
            it.text = hint ?: ""
        }

        // 输入框设置
        rootView.findViewById<EditText>(R.id.tv_content)?.also {
            // The watcher refers to confirmView, which is assigned only further down; a callback
            // before that assignment finds it null and changes nothing.
            it.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // This parses as (length ?: 0) in range, so with minLength 1, clearing all
                    // text, or a null s, disables confirm again.
                    confirmView?.isEnabled = s?.length ?: 0 in minLength..maxLength
                }

            })
        }.also { inputView = it }

        // 确定按钮设置
        rootView.findViewById<TextView>(R.id.tv_confirm)?.also { it.setAlmezaOnClickListener { submit() } }
            .also { confirmView = it }

        // 点击取消，直接关闭
        rootView.findViewById<TextView>(R.id.tv_cancel)?.setAlmezaOnClickListener {
            dismissDialog()
        }
    }

    protected abstract fun submit()
}
