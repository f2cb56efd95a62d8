/*
 * Base holder for file list rows. bind sets the icon by item kind, the title, and the shared tag.
 * Subclasses extend bind and call super first. Every view is looked up as nullable, so one holder
 * works across layouts that omit some of them. moreButton is public so the adapter can attach its
 * own click handling.
 */
package com.almeza.android.ui.file2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.almeza.android.R
import com.almeza.android.base.util.ResourceUtils
import com.almeza.android.network.bean.file.FileBean

abstract class FileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val iconView: ImageView? = itemView.findViewById(R.id.file_file_icon_view)
    private val titleView: TextView? = itemView.findViewById(R.id.tv_name)
    private val tagView: TextView? = itemView.findViewById(R.id.file_file_tag_view)
    val moreButton: ImageView? = itemView.findViewById(R.id.file_more_button)

    open fun bind(fileBean: FileBean) {
        iconView?.apply {
            // The import type is checked first, so an import item gets the import icon even if it
            // is also a folder. Every branch sets both the background and the image, so a recycled
            // row never keeps the previous item's icon.
            when {
                fileBean.type == FileBean.TYPE_FILE_IMPORT -> {
                    setBackgroundResource(R.drawable.shape_circle_red_fafafa)
                    setImageResource(R.drawable.file_ic_file_import)
                }
                fileBean.isFolder -> {
                    setBackgroundResource(R.drawable.shape_circle_red_ffffff)
                    setImageResource(R.drawable.file_ic_folder)
                }
                else -> {
                    setBackgroundResource(R.drawable.shape_circle_red_ffffff)
                    setImageResource(R.drawable.ic_file_file)
                }
            }
        }
        titleView?.apply {
            text = fileBean.title
        }
        // Visibility is set in both branches because holders are reused. Without the else, a
        // shared row's tag would still show on an unshared row that reuses the same holder.
        tagView?.apply {
            if (fileBean.shared) {
                text = ResourceUtils.getString(R.string.file_tag_shared)
                setBackgroundResource(R.drawable.shape_circle_red_ffffff)
                isVisible = true
            } else {
                isVisible = false
            }
        }
    }

}
