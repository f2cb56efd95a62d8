// Stand-in for the MagicIndicator library, written for this project (not the library's code).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs

/** One title of a CommonNavigator. */
interface IPagerTitleView {
    fun onSelected(index: Int, totalCount: Int)
    fun onDeselected(index: Int, totalCount: Int)
    fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean)
    fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean)
}
