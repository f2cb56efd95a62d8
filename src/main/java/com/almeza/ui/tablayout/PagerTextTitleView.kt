/*
 * A color-transition tab title that also draws its text in fake bold while selected. Bold is set
 * before the superclass handles selection and is cleared as soon as the tab starts to leave.
 */
package com.almeza.ui.tablayout

import android.content.Context
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class PagerTextTitleView(context: Context) : ColorTransitionPagerTitleView(context) {

    override fun onSelected(index: Int, totalPageCount: Int) {
        paint?.isFakeBoldText = true
        super.onSelected(index, totalPageCount)
    }

    override fun onLeave(index: Int, totalPageCount: Int, leavePercent: Float, leftToRight: Boolean) {
        paint?.isFakeBoldText = false
        super.onLeave(index, totalPageCount, leavePercent, leftToRight)
    }
}
