/*
 * Hosts the ranking screen: a ViewPager with three tabs, the RankingListFragment types "1" and "2"
 * followed by WeeklyFragment, labelled from the ranking_arr string array. initView builds the page
 * list once, puts it behind a FragmentPagerAdapter on the child fragment manager, and then links
 * the TabLayout to the pager.
 */
package com.ixbeno.ui.find.ranking

import android.view.View
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.torririx.base.util.ex.DimenUtil
import com.ixbeno.R
import com.ixbeno.ViewIds
import com.ixbeno.content.BaseContent
import com.ixbeno.ui.base.AppFragment
import com.ixbeno.ui.base.BaseRequestListFragment

class RankingPagerFragment : AppFragment() {

    override val layoutId = R.layout.fragment_ranking

    override fun initView(layout: View) {
        super.initView(layout)
        // getPageTitle indexes this array by page position, so it needs at least as many entries
        // as there are fragments, three here, or a title lookup throws.
        val titles = DimenUtil.getStringArray(R.array.ranking_arr)
        val fragments = listOf<BaseRequestListFragment<out BaseContent>>(
                RankingListFragment.newInstance("1"),
                RankingListFragment.newInstance("2"),
                WeeklyFragment()
        )
        requireView().findViewById<ViewPager>(ViewIds.viewPager).adapter = object : FragmentPagerAdapter(childFragmentManager) {

            // Returns the instances built in initView instead of creating new ones.
            override fun getItem(position: Int): BaseRequestListFragment<out BaseContent> = fragments[position]

            override fun getCount() = fragments.size

            override fun getPageTitle(position: Int) = titles[position]

        }

        // Runs after the adapter is set, so the tabs are built from the adapter's page titles.
        requireView().findViewById<TabLayout>(ViewIds.tabs).setupWithViewPager(requireView().findViewById(ViewIds.viewPager))
        // A limit equal to the page count, three, keeps every page alive once it has been created.
        requireView().findViewById<ViewPager>(ViewIds.viewPager).offscreenPageLimit = fragments.size
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
