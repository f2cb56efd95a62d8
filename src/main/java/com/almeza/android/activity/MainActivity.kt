/*
 * Main screen that shows three pages (topology, files and account) in a pager driven by a bottom
 * tab bar. setupViews builds the tab items and the fragments in the same order, so tab i and page
 * i are the same screen. A page-change listener then re-applies the status bar style on every
 * switch. initData starts the root loader after the views exist, and start opens this screen as
 * the only activity of a fresh task.
 */
package com.almeza.android.activity

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.gyf.immersionbar.ImmersionBar
import com.almeza.android.R
import com.almeza.android.activity.base.BaseActivity
import com.almeza.android.adapter.fragment.FragmentListAdapter
import com.almeza.android.rootfolder.RootNidLoader
import com.almeza.android.tab.FileListFragment
import com.almeza.android.tab.TopologyFragment
import com.almeza.android.tab.UserProfileFragment
import com.almeza.ui.tablayout.BottomTabLayout
import com.almeza.ui.tablayout.TabItem
import com.almeza.ui.viewpager.AlmezaViewPager

class MainActivity : BaseActivity() {
    /**
     * The pager's switchEnable is turned off the first time the lazy property is read, which
     * happens in setupViews.
     */
    private val pager: AlmezaViewPager by lazy {
        findViewById<AlmezaViewPager>(R.id.activity_main_pager).also {
            it.switchEnable = false
        }
    }
    private val tabLayout: BottomTabLayout by lazy {
        findViewById<BottomTabLayout>(R.id.activity_main_tab_layout)
    }

    override fun getContentViewId(): Int = R.layout.activity_main

    override fun initImmersionBar() {
        // Replaces the base setup (white bar, dark font, fitsSystemWindows) with the library's
        // default initialisation.
        ImmersionBar.with(this).init()
    }

    override fun setupViews() {
        super.setupViews()

        val list = ArrayList<TabItem>()

        val topologyTab = TabItem()
        topologyTab.selectedIcon = R.drawable.ic_topology_selected
        topologyTab.normalIcon = R.drawable.ic_topology_normal
        topologyTab.title = getString(R.string.str_title_topology)
        list.add(topologyTab)

        val fileTab = TabItem()
        fileTab.selectedIcon = R.drawable.ic_file_selected
        fileTab.normalIcon = R.drawable.ic_file_normal
        fileTab.title = getString(R.string.str_title_cloud)
        list.add(fileTab)

        val accountTab = TabItem()
        accountTab.selectedIcon = R.drawable.ic_user_selected
        accountTab.normalIcon = R.drawable.ic_user_normal
        accountTab.title = getString(R.string.str_title_account)
        list.add(accountTab)

        // The order of the tab items must match the fragment order below, because both are
        // addressed by the same index.
        tabLayout.setupWithPager(pager, list)

        val fragmentList = ArrayList<Fragment>()
        fragmentList.add(TopologyFragment())
        fragmentList.add(FileListFragment())
        fragmentList.add(UserProfileFragment())

        val manager = supportFragmentManager
        val adapter = FragmentListAdapter(manager, fragmentList)
        pager.adapter = adapter

        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                ImmersionBar.with(this@MainActivity).run {
                    // Position 1 is the second tab, the file page. It is the only page with a dark
                    // status bar font; the topology and account pages get light text.
                    statusBarDarkFont(position == 1)
                    init()
                }
            }
        })
    }

    override fun initData() {
        super.initData()
        RootNidLoader.loadRootNid()
    }

    companion object {
        fun start(context: Context?) {
            if (context != null) {
                Intent(context, MainActivity::class.java).run {
                    // CLEAR_TASK together with NEW_TASK removes earlier activities such as the
                    // launcher or login screens, so Back leaves the app.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(this)
                }
            }
        }
    }
}
