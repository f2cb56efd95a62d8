/*
 * Adds a "more" button to file rows. If the holder has one, it is made visible. A click on it is
 * offered to itemClickListener with the button as the view. If unhandled, a FileManagePopup for
 * that row's bean opens at the button.
 */
package com.almeza.android.adapter.file

import android.view.View
import com.almeza.android.click.setAlmezaOnClickListener
import com.almeza.android.network.bean.file.FileBean
import com.almeza.android.popup.FileActionPopup
import com.almeza.android.popup.FileManagePopup
import com.almeza.android.ui.file2.FileViewHolder

abstract class ImageFileAdapter(list: ArrayList<FileBean>?) : BaseFileAdapter(list) {

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val moreButton = holder.moreButton
        if (moreButton != null) {
            moreButton.visibility = View.VISIBLE
            moreButton.setAlmezaOnClickListener {
                val click = itemClickListener?.onItemClick(moreButton, position) ?: false
                if (!click) {
                    val popup: FileActionPopup = FileManagePopup(it.context)
                    // Looked up at click time, so this is null if the position is past the current
                    // list's end.
                    popup.fileBean = currentDataList?.getOrNull(position)
                    popup.showAtAnchor(it)
                }
            }
        }
    }

}
