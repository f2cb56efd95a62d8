/*
 * Binds FileBean rows and adds a default click action. Each click goes to itemClickListener first.
 * If the click is unhandled, a folder opens FolderDetailActivity and any other file opens
 * EssayDetailActivity.
 */
package com.almeza.android.adapter.file

import com.almeza.android.activity.file.EssayDetailActivity
import com.almeza.android.activity.file.FolderDetailActivity
import com.almeza.android.adapter.BaseListAdapter
import com.almeza.android.click.setAlmezaOnClickListener
import com.almeza.android.network.bean.file.FileBean
import com.almeza.android.ui.file2.FileViewHolder

abstract class BaseFileAdapter(list: ArrayList<FileBean>?) : BaseListAdapter<FileBean, FileViewHolder>(list) {

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        // With no bean at this position the row keeps its old content and gets no new click
        // listener.
        val bean = currentDataList?.getOrNull(position) ?: return
        holder.bind(bean)
        // Replaces the base listener instead of calling super, so a click is not reported twice.
        holder.itemView.setAlmezaOnClickListener { v ->
            val click = itemClickListener?.onItemClick(v, position) ?: false
            if (!click) {
                if (bean.isFolder) {
                    FolderDetailActivity.startFolder(v.context, bean.nId, bean.name)
                } else {
                    EssayDetailActivity.openArticle(v.context, bean.eId)
                }
            }
        }
    }
}
