package com.almeza.ui.refresh

import android.content.Context
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator

internal object RefreshFooterCreator : DefaultRefreshFooterCreator {

    /**
     * Registered in the AlmezaRefreshLayout companion, so it builds the footer for every refresh
     * layout that lacks one.
     */
    override fun createRefreshFooter(context: Context, layout: RefreshLayout): ClassicsFooter = ClassicsFooter(context).apply {
        setTextSizeTitle(20f)
    }

}
