/*
 * Pages over a fixed fragment list. By default only the visible page is resumed.
 */
package com.almeza.android.adapter.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class FragmentListAdapter(
    fm: FragmentManager,
    private val fragmentList: ArrayList<Fragment>,
    behavior: Int = FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
) :
    FragmentPagerAdapter(fm, behavior) {

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getItem(position: Int): Fragment {
        // An out-of-range position throws IndexOutOfBoundsException.
        return fragmentList.get(position)
    }
}
