/*
 * Adds a time label to the shared file row. It passes the relative time built from timeStamp,
 * together with timeStr, to StringUtils.orDefault.
 */
package com.almeza.android.ui.file2

import android.view.View
import android.widget.TextView
import com.almeza.android.R
import com.almeza.android.base.datetime.DateFormatter
import com.almeza.android.base.util.StringUtils
import com.almeza.android.network.bean.file.FileBean

class FileDetailViewHolder(itemView: View) : FileViewHolder(itemView) {

    /**
     * This is null in layouts that lack this view, and then the time is simply skipped.
     */
    private val timeView: TextView? = itemView.findViewById(R.id.file_file_time_view)

    override fun bind(fileBean: FileBean) {
        super.bind(fileBean)
        timeView?.apply {
            text = StringUtils.orDefault(DateFormatter.formatRelativeTime(fileBean.timeStamp), fileBean.timeStr)
        }
    }

}
