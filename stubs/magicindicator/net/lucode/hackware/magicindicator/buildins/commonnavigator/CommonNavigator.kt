// Stand-in for the MagicIndicator library, written for this project (not the library's code).
package net.lucode.hackware.magicindicator.buildins.commonnavigator

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import net.lucode.hackware.magicindicator.abs.IPagerNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * Shows the adapter's titles in one row with the adapter's indicator over them, and tells
 * each title whether it is selected as the pages change.
 */
class CommonNavigator(context: Context) : FrameLayout(context), IPagerNavigator {

    private val titleContainer = LinearLayout(context)
    private val titleViews = ArrayList<IPagerTitleView>()
    private var indicator: IPagerIndicator? = null
    private var currentIndex = 0
    private var scrollState = ViewPager.SCROLL_STATE_IDLE

    /** When true the titles share the width equally; otherwise each takes the width it needs. */
    var isAdjustMode: Boolean = false
        set(value) {
            field = value
            rebuild()
        }

    var adapter: CommonNavigatorAdapter? = null
        set(value) {
            field = value
            rebuild()
        }

    private fun rebuild() {
        removeAllViews()
        titleContainer.removeAllViews()
        titleViews.clear()
        indicator = null
        val source = adapter ?: return
        val count = source.getCount()
        titleContainer.orientation = LinearLayout.HORIZONTAL
        for (i in 0 until count) {
            val title = source.getTitleView(context, i)
            titleViews.add(title)
            if (title is View) {
                val params = if (isAdjustMode) {
                    LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                } else {
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }
                titleContainer.addView(title, params)
            }
        }
        val width = if (isAdjustMode) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        addView(titleContainer, FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT))
        val newIndicator = source.getIndicator(context)
        indicator = newIndicator
        if (newIndicator is View) {
            addView(newIndicator, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        if (currentIndex >= count) currentIndex = 0
        newIndicator?.onPageSelected(currentIndex)
        dispatchSelection()
    }

    /** Calls onDeselected on every title but the current one, then onSelected on the current one. */
    private fun dispatchSelection() {
        val total = titleViews.size
        for (i in 0 until total) {
            if (i != currentIndex) titleViews[i].onDeselected(i, total)
        }
        if (currentIndex in 0 until total) titleViews[currentIndex].onSelected(currentIndex, total)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val target = indicator ?: return
        val bounds = titleViews.map { title ->
            val view = title as? View
            if (view == null) {
                Rect()
            } else {
                Rect(
                    titleContainer.left + view.left, titleContainer.top + view.top,
                    titleContainer.left + view.right, titleContainer.top + view.bottom
                )
            }
        }
        target.onTitleBoundsChanged(bounds)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        indicator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
        // Only while the user drags: the selection is still the page the drag started from.
        if (scrollState != ViewPager.SCROLL_STATE_DRAGGING || positionOffset <= 0f) return
        val total = titleViews.size
        val next = position + 1
        if (next >= total) return
        if (position == currentIndex) {
            titleViews[position].onLeave(position, total, positionOffset, true)
            titleViews[next].onEnter(next, total, positionOffset, true)
        } else if (next == currentIndex) {
            titleViews[next].onLeave(next, total, 1f - positionOffset, false)
            titleViews[position].onEnter(position, total, 1f - positionOffset, false)
        }
    }

    override fun onPageSelected(position: Int) {
        currentIndex = position
        indicator?.onPageSelected(position)
        dispatchSelection()
    }

    override fun onPageScrollStateChanged(state: Int) {
        scrollState = state
        indicator?.onPageScrollStateChanged(state)
        // A drag may have ended back on the same page: settle every title again.
        if (state == ViewPager.SCROLL_STATE_IDLE) dispatchSelection()
    }
}
