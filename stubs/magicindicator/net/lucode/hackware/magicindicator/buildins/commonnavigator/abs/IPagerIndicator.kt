// Stand-in for the MagicIndicator library, written for this project (not the library's code).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs

import android.graphics.Rect

/** Marks the selected title of a CommonNavigator. */
interface IPagerIndicator {
    /** Where each title sits, in the navigator's coordinates, one Rect per index. */
    fun onTitleBoundsChanged(bounds: List<Rect>)
    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)
    fun onPageSelected(position: Int)
    fun onPageScrollStateChanged(state: Int)
}
