// Stand-in for the MagicIndicator library, written for this project (not the library's code).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs

import android.content.Context

/** Supplies a CommonNavigator with its titles and its indicator. */
abstract class CommonNavigatorAdapter {
    abstract fun getCount(): Int
    /** The indicator, or null for none. */
    abstract fun getIndicator(context: Context?): IPagerIndicator?
    abstract fun getTitleView(context: Context?, index: Int): IPagerTitleView
}
