package com.almeza.ui.tablayout

import android.content.Context
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class PagerTextTitleView(context: Context) : ColorTransitionPagerTitleView(context) {

    override fun f(index: Int, totalPageCount: Int) {
        paint?.isFakeBoldText = true
        super.f(index, totalPageCount)
    }

    override fun g(index: Int, totalPageCount: Int, leavePercent: Float, leftToRight: Boolean) {
        paint?.isFakeBoldText = false
        super.g(index, totalPageCount, leavePercent, leftToRight)
    }
}
