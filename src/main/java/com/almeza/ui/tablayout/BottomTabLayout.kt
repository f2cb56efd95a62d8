/*
 * Binds a ViewPager to a MagicIndicator strip of icon-and-text tabs built from a list of TabItem.
 * setupWithPager copies the items into mBeanList, then installs a CommonNavigator whose inner
 * adapter reads that list for the tab count and for each tab's icon, text color and title. Tapping
 * a tab only moves the pager. The library's selection callbacks then swap each tab between its
 * selectedIcon with the theme color and its normalIcon with the dark color.
 */
package com.almeza.ui.tablayout

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.almeza.android.base.util.ResourceUtils
import com.almeza.ui.R
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * @Desc 底部的tab layout
 */
class BottomTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : MagicIndicator(context, attrs) {

    /**
     * The adapter reads this copy, not the caller's list, so later edits to the caller's list
     * change nothing until setupWithPager runs again.
     */
    private val mBeanList: ArrayList<TabItem> by lazy { ArrayList<TabItem>() }
    private var navigator: CommonNavigator? = null

    fun setupWithPager(viewPager: ViewPager?, beanList: ArrayList<TabItem>?) {
        // A null pager or a null or empty list hides the view and returns, leaving any navigator
        // from an earlier call installed.
        if (viewPager == null || beanList == null || beanList.isEmpty()) {
            this@BottomTabLayout.visibility = View.GONE
            return
        }
        this@BottomTabLayout.visibility = View.VISIBLE
        // Clearing first makes a repeated call replace the tabs rather than append to them.
        mBeanList.clear()
        mBeanList.addAll(beanList)
        navigator = CommonNavigator(context)
        navigator?.let { n ->
            n.isAdjustMode = true
            n.adapter = TabNavigatorAdapter(viewPager)
            this.navigator = n
            setNavigator(n)
            // Binding after setNavigator lets the pager's scroll and selection events reach this
            // navigator.
            ViewPagerHelper.bind(this@BottomTabLayout, viewPager)
        }
    }

    /**
     * tab adapter
     */
    private inner class TabNavigatorAdapter(private val pager: ViewPager) : CommonNavigatorAdapter() {

        override fun getCount(): Int {
            return mBeanList.size
        }

        override fun getIndicator(context: Context?): IPagerIndicator {
            val linePagerIndicator = LinePagerIndicator(context)
            // The indicator under the selected tab is a white line.
            linePagerIndicator.setColors(Color.WHITE)
            return linePagerIndicator
        }

        override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
            val titleView = CommonPagerTitleView(context)
            // The inflated layout must contain ivIcon and tvText, which are looked up next.
            titleView.setContentView(R.layout.item_bottom_tablayout)
            // A click only sets the pager's current item, and the icon and color change follows
            // from the selection callbacks below.
            titleView.setOnClickListener(TabClickListener(index))
            val iconView = titleView.findViewById<ImageView>(R.id.ivIcon)
            val textView = titleView.findViewById<TextView>(R.id.tvText)
            titleView.setOnPagerTitleChangeListener(TabTitleListener(iconView, textView, index))
            return titleView
        }

        private inner class TabClickListener(private val position: Int) : View.OnClickListener {
            override fun onClick(v: View?) {
                pager.currentItem = position
            }
        }

        private inner class TabTitleListener(private val icon: ImageView, private val titleView: TextView, private val position: Int) : CommonPagerTitleView.OnPagerTitleChangeListener {
            override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
            }

            override fun onSelected(index: Int, totalCount: Int) {
                // getOrNull leaves the views unchanged when the index is outside the list.
                val bean = mBeanList.getOrNull(index)
                if (bean != null) {
                    icon.setImageResource(bean.selectedIcon)
                    titleView.setTextColor(ResourceUtils.getColor(R.color.color_theme))
                    titleView.text = bean.title
                }
            }

            override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
            }

            override fun onDeselected(index: Int, totalCount: Int) {
                val bean = mBeanList.getOrNull(index)
                if (bean != null) {
                    icon.setImageResource(bean.normalIcon)
                    titleView.setTextColor(ResourceUtils.getColor(R.color.color_333333))
                    titleView.text = bean.title
                }
            }
        }
    }
}
