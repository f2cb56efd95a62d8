/*
 * Shows a dialog anchored to the bottom with three entries: create a folder, write an essay, or
 * import a file. Clicks are throttled and routed by view id, and after each click that passes the
 * throttle the dialog dismisses itself. parentNid starts at the root node id and is handed to the
 * folder-creation dialog and the essay editor, so new items go into that folder.
 */
package com.almeza.android.dialog.file

import android.view.Gravity
import android.view.View
import com.almeza.android.R
import com.almeza.android.activity.file.EssayDetailActivity
import com.almeza.android.base.util.ResourceUtils
import com.almeza.android.click.AlmezaClickListener
import com.almeza.android.network.bean.file.FileBean
import com.almeza.android.dialog.BaseDialog
import com.almeza.android.ui.input.CreateFolderFragment
import com.almeza.ui.toast.ToastUtils

class AddFileDialog : BaseDialog(), View.OnClickListener {
    var parentNid: String? = FileBean.ROOT_NID
    override fun getLayoutId(): Int {
        return R.layout.almeza_file_popup
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun initViews(rootView: View) {
        rootView.findViewById<View>(R.id.layout_create_folder)?.setOnClickListener(this)
        rootView.findViewById<View>(R.id.layout_essay)?.setOnClickListener(this)
        rootView.findViewById<View>(R.id.layout_import_file)?.setOnClickListener(this)
    }

    private fun showCreateFolderDialog() {
        // Skips when the fragment is not attached, because there is then no activity whose
        // FragmentManager could host the new dialog.
        if (!isAdded) {
            return
        }
        activity?.supportFragmentManager?.let { fm ->
            CreateFolderFragment().also {
                it.parentNid = parentNid
                it.hint = ResourceUtils.getString(R.string.almeza_create_folder)
            }.show(fm)
        }
    }

    override fun onClick(v: View?) {
        // A rapid repeat click is dropped before anything runs, so the dialog also stays open.
        if (AlmezaClickListener.isRapidClick()) {
            return
        }
        when (v?.id) {
            R.id.layout_create_folder -> showCreateFolderDialog()
            R.id.layout_essay -> EssayDetailActivity.openEditor(v.context, parentNid)
            R.id.layout_import_file -> ToastUtils.showToastWithContext(v?.context, "导入文档")
        }
        dismissDialog()
    }
}
