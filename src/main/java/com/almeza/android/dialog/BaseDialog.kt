/*
 * Base for the app's dialog fragments. Subclasses give a layout and bind its views; the base
 * inflates the layout, hands the root to initViews and calls clearViewCache when the view is
 * destroyed. Bottom dialogs are stretched to full width in onStart.
 */
package com.almeza.android.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

abstract class BaseDialog:DialogFragment() {

    @LayoutRes
    protected abstract fun getLayoutId():Int
    protected abstract fun initViews(view: View)
    open fun clearViewCache() {}
    protected open fun getDialogHeight() = ViewGroup.LayoutParams.WRAP_CONTENT
    protected open fun getGravity() = Gravity.CENTER

    /**
     * 关闭弹框
     */
    open fun dismissDialog() {
        dismiss()
    }

    fun show(fragmentManager: FragmentManager?){
        // A null manager shows nothing; otherwise the tag is the subclass's simple name.
        fragmentManager?:return
        show(fragmentManager, javaClass.simpleName)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(getLayoutId(), container,true)
        initViews(view)
        return view
    }

    override fun onStart() {
        super.onStart()
        // Only bottom gravity changes the window: full width, height from getDialogHeight and a
        // transparent background. Any other gravity keeps the default window.
        if (getGravity() == Gravity.BOTTOM){
            dialog?.window?.apply {
                val attr = attributes
                attr.gravity = Gravity.BOTTOM
                attr.width = ViewGroup.LayoutParams.MATCH_PARENT
                attr.height = getDialogHeight()
                attributes = attr
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
