// Stand-in for the MagicIndicator library, written for this project (not the library's code).
package net.lucode.hackware.magicindicator

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import net.lucode.hackware.magicindicator.abs.IPagerNavigator

/** A FrameLayout that shows its navigator and passes page changes on to it. */
open class MagicIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var pagerNavigator: IPagerNavigator? = null

    fun setNavigator(navigator: IPagerNavigator?) {
        if (pagerNavigator === navigator) return
        removeAllViews()
        pagerNavigator = navigator
        if (navigator is View) {
            addView(navigator, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        pagerNavigator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    fun onPageSelected(position: Int) {
        pagerNavigator?.onPageSelected(position)
    }

    fun onPageScrollStateChanged(state: Int) {
        pagerNavigator?.onPageScrollStateChanged(state)
    }
}
