package com.almeza.ui.refresh

import android.content.Context
import com.almeza.android.base.util.ResourceUtils
import com.almeza.ui.R
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator

/**
 * ReFresh头部
 */
internal object RefreshHeaderCreator : DefaultRefreshHeaderCreator {
    /**
     * Registered in the AlmezaRefreshLayout companion, so it builds the header for every refresh
     * layout that lacks its own.
     */
    override fun createRefreshHeader(context: Context, layout: RefreshLayout): MaterialHeader = MaterialHeader(context).apply {
        setColorSchemeColors(ResourceUtils.getColor(R.color.color_theme))
    }
}
