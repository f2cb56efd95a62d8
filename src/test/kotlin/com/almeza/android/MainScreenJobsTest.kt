/*
 * Checks MainActivity's three bottom tabs and their pager, the bold state of PagerTextTitleView
 * under CommonNavigator's scroll callbacks, and the topology tab's web page and search button. Tab
 * views are reached by walking the tab layout's children, so the checks depend on that view
 * nesting.
 */
package com.almeza.android

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.almeza.android.activity.MainActivity
import com.almeza.android.activity.search.SearchActivity
import com.almeza.android.entity.constant.AlmezaWebUrls
import com.almeza.android.network.bean.file.FileBean
import com.almeza.android.tab.TopologyFragment
import com.almeza.ui.tablayout.PagerTextTitleView
import com.almeza.ui.webview.AlmezaWebView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

class MainScreenJobsTest : AppTest() {

    /** The bottom tabs: BottomTabLayout > CommonNavigator > title row > one view per tab. */
    private fun tabs(main: MainActivity): List<ViewGroup> {
        val navigator = main.findViewById<ViewGroup>(R.id.activity_main_tab_layout).getChildAt(0) as ViewGroup
        val row = navigator.getChildAt(0) as ViewGroup
        // Each tab view must be a ViewGroup holding the ivIcon and tvText views that assertTab
        // reads.
        return (0 until row.childCount).map { row.getChildAt(it) as ViewGroup }
    }

    private fun assertTab(tab: ViewGroup, icon: Int, color: Int) {
        // Icons are compared by the resource id Robolectric's shadow records, and text colors by
        // resolving the color resource.
        assertEquals(icon, shadowOf(tab.findViewById<ImageView>(R.id.ivIcon).drawable).createdFromResId)
        assertEquals(app.getColor(color), tab.findViewById<TextView>(R.id.tvText).currentTextColor)
    }

    /**
     * Tabs follow the order topology, cloud, account; page 0 is current at start, and tapping a
     * tab moves the pager to that index and swaps the selected and normal icons and colors.
     */
    @Test
    fun mainTabsSwitchPagesShowSelectionAndRootFolderIsLoaded() {
        val token = login("13700700001")
        val main = open(MainActivity::class.java)
        val pager = main.findViewById<ViewPager>(R.id.activity_main_pager)
        val tabs = tabs(main)
        assertEquals(
            listOf(R.string.str_title_topology, R.string.str_title_cloud, R.string.str_title_account).map(app::getString),
            tabs.map { it.findViewById<TextView>(R.id.tvText).text.toString() }
        )
        assertEquals(0, pager.currentItem)
        assertTab(tabs[0], R.drawable.ic_topology_selected, R.color.color_theme)
        assertTab(tabs[1], R.drawable.ic_file_normal, R.color.color_333333)

        tabs[2].tap()
        assertEquals(2, pager.currentItem)
        assertTab(tabs[2], R.drawable.ic_user_selected, R.color.color_theme)
        assertTab(tabs[0], R.drawable.ic_topology_normal, R.color.color_333333)
        tabs[1].tap()
        assertEquals(1, pager.currentItem)
        assertTab(tabs[1], R.drawable.ic_file_selected, R.color.color_theme)
        assertTab(tabs[2], R.drawable.ic_user_normal, R.color.color_333333)

        // Opening the main screen must also set FileBean.ROOT_NID to the backend's root_nid for
        // this user, which may happen after the tabs show.
        waitFor("root folder id") { FileBean.ROOT_NID == backend.user(token)!!["root_nid"] }
    }

    /** Native graphics: the legacy Paint stand-in does not keep the fake-bold flag. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun pagerTextTitleIsBoldWhileSelected() {
        // Two standalone title views with no ViewPager; the navigator's pager callbacks are
        // invoked directly below.
        val titles = List(2) { PagerTextTitleView(app) }
        val navigator = CommonNavigator(app)
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount() = titles.size
            override fun getIndicator(context: Context?) = null
            override fun getTitleView(context: Context?, index: Int) = titles[index]
        }
        // Right after the adapter is set, title 0 is bold and title 1 is not.
        assertTrue(titles[0].paint.isFakeBoldText)
        assertFalse(titles[1].paint.isFakeBoldText)

        // A drag from page 0 towards page 1, then page 1 selected.
        navigator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING)
        // Dragging 0.6 of the way from page 0 already removes bold from title 0, before any page
        // is selected.
        navigator.onPageScrolled(0, 0.6f, 300)
        assertFalse(titles[0].paint.isFakeBoldText)
        navigator.onPageSelected(1)
        assertTrue(titles[1].paint.isFakeBoldText)
        assertFalse(titles[0].paint.isFakeBoldText)
    }

    @Test
    fun topologyTabLoadsTopologyPageAndSearchOpensSearch() {
        login("13700700002")
        val main = open(MainActivity::class.java)
        // single() fails unless the main screen holds exactly one TopologyFragment.
        val topology = main.supportFragmentManager.fragments.filterIsInstance<TopologyFragment>().single().requireView()
        // AlmezaWebView exposes its WebView through view, and the shadow records the last URL
        // loaded into it.
        val web = topology.findViewById<AlmezaWebView>(R.id.webView).view as WebView
        assertEquals(AlmezaWebUrls.getTopologyUrl(), shadowOf(web).lastLoadedUrl)

        topology.findViewById<View>(R.id.ivSearch).tap()
        assertEquals(SearchActivity::class.java.name, startedActivity()?.component?.className)
    }
}
