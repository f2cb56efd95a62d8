/*
 * Same row layout and holder as FileListAdapter. Rows also get the "more" button popup from
 * ImageFileAdapter.
 */
package com.almeza.android.adapter.file

import android.view.LayoutInflater
import android.view.ViewGroup
import com.almeza.android.R
import com.almeza.android.network.bean.file.FileBean
import com.almeza.android.ui.file2.FileDetailViewHolder
import com.almeza.android.ui.file2.FileViewHolder

class ImageFileListAdapter(files: ArrayList<FileBean>?) : ImageFileAdapter(files) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
        // 文件列表项布局
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_file, parent, false)
        return FileDetailViewHolder(view)
    }
}
