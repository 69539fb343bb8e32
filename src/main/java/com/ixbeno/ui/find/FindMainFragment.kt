/*
 * Hosts a ViewPager of four or five child fragments under a TabLayout with custom TextView tabs,
 * plus a filter button whose action depends on the page. initView builds the fragment list,
 * attaches the adapter and tabs, then styles the tabs. The page listener keeps the current tab
 * large and highlighted and blends tab sizes while swiping. The ranking page exists only while
 * PolicyConfig.isSafeData is true, and ChineseRankingChanged events re-run initFragments to
 * rebuild the list, adapter and tabs.
 */
package com.ixbeno.ui.find

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.belnovia.AutoDisposer
import com.google.android.material.tabs.TabLayout
import com.torririx.base.BaseFragment
import com.torririx.base.util.ex.DimenUtil
import com.torririx.base.util.ex.EventBus
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.content.request.GetFilterLocation
import com.ixbeno.ui.find.ranking.RankingPagerFragment
import com.ixbeno.ui.find.recommend.RecommendFragment
import com.ixbeno.utils.ChineseRankingChanged
import com.ixbeno.utils.PolicyConfig
import com.prilevio.app.activities.kotlin.filter.NewSudyFilterActivity
import kotlinx.android.synthetic.main.fragment_find_main.*
import kotlin.math.ceil
import org.jetbrains.anko.startActivity

class FindMainFragment : BaseFragment<FindMainViewModel, FindMainActions>() {

    /**
     * Read by FindPagerAdapter and replaced, not mutated, by initFragments, so it must be assigned
     * before the adapter is attached or reading it would throw.
     */
    private lateinit var fragments: List<Fragment>

    override val layoutId: Int
        get() = R.layout.fragment_find_main

    override val viewModel: FindMainViewModel = FindMainViewModel()

    override fun initView(layout: View): Unit = layout.run {
        initFragments()
        viewPager.adapter = FindPagerAdapter()
        viewPager.offscreenPageLimit = 4
        tabLayout.setupWithViewPager(viewPager)
        // Must follow setupWithViewPager, which recreates every tab and so drops any custom view
        // set earlier.
        setupTabs(tabLayout, viewPager)
        filter.setOnClickListener {
            // Pages 0 and 1 open the filter screen; on later pages the button jumps back to page
            // 0, matching the icon chosen in onPageSelected.
            if (viewPager.currentItem < 2) {
                this@FindMainFragment.activity?.startActivity<NewSudyFilterActivity>()
            } else {
                viewPager.setCurrentItem(0, true)
            }
        }
    }

    private fun setupTabs(tabs: TabLayout, viewPager: ViewPager) {
        // If there are fewer tabs than titles, getTabAt returns null and the safe call below skips
        // the extra titles.
        val titles = DimenUtil.getStringArray(R.array.new_sudy_tabs_arr)
        titles.indices.forEach {
            val tab = tabs.getTabAt(it)
            val tabView = TextView(activity)
            tabView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            tabView.gravity = Gravity.CENTER or Gravity.BOTTOM
            if (it == 0) {
                tabView.textSize = 22f
                tabView.setTextColor(DimenUtil.getColor(R.color.c73))
            } else {
                tabView.textSize = 15f
                tabView.setTextColor(DimenUtil.getColor(R.color.c4))
            }
            tabView.text = titles[it]
            tabView.setPadding(DimenUtil.dpToPx(8).toInt(), 0, DimenUtil.dpToPx(8).toInt(), DimenUtil.dpToPx(10).toInt())
            tab?.customView = tabView
        }
        viewPager.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                if (positionOffset != 0f) {
                    // Scale the two tabs between which the pager is moving
                    val left = (position + positionOffset).toInt()
                    val right = ceil(position + positionOffset).toInt()
                    val leftTextView = tabs.getTabAt(left)?.customView as TextView
                    val rightTextView = tabs.getTabAt(right)?.customView as TextView
                    leftTextView.textSize = 15f + 7f * (1 - positionOffset)
                    rightTextView.textSize = 15f + 7f * positionOffset
                    // The fixed bound of 5 covers the longest list; indexes without a tab give
                    // null from the safe cast and are skipped, so four pages also work.
                    for (tabItem in 0 until 5) {
                        val textView = tabs.getTabAt(tabItem)?.customView as TextView? ?: continue
                        if (left != tabItem && right != tabItem) {
                            textView.textSize = 15f
                            textView.setTextColor(DimenUtil.getColor(R.color.c4))
                        }
                    }
                } else {
                    // A zero offset means the pager rests on position, so only that tab gets the
                    // selected size and color.
                    for (tabItem in 0 until 5) {
                        val textView = tabs.getTabAt(tabItem)?.customView as TextView? ?: continue
                        if (position == tabItem) {
                            textView.textSize = 22f
                            textView.setTextColor(DimenUtil.getColor(R.color.c73))
                        } else {
                            textView.textSize = 15f
                            textView.setTextColor(DimenUtil.getColor(R.color.c4))
                        }
                    }
                }
                tabs.tabMode = TabLayout.MODE_SCROLLABLE
            }

            override fun onPageSelected(position: Int) {
                if (position < 2) {
                    filter.setImageResource(R.mipmap.ic_sudy_filter)
                } else {
                    filter.setImageResource(R.mipmap.ic_sudy_filter_back)
                }
                tabs.tabMode = TabLayout.MODE_SCROLLABLE
            }
        })
    }

    private fun initFragments() {
        // Later calls only add or drop RankingPagerFragment at the end of the list, then refresh
        // the adapter and restyle the tabs, because setupWithViewPager discards the custom tab
        // views.
        if (::fragments.isInitialized) {
            if (PolicyConfig.isSafeData) {
                if (fragments.none { it is RankingPagerFragment }) {
                    fragments = fragments + RankingPagerFragment()
                }
            } else {
                fragments = fragments.filter { it !is RankingPagerFragment }
            }
            viewPager.adapter?.notifyDataSetChanged()
            tabLayout.setupWithViewPager(viewPager)
            setupTabs(tabLayout, viewPager)
        } else {
            // listOfNotNull drops the null entry, giving four pages when isSafeData is false and
            // five when it is true.
            fragments = listOfNotNull(
                RecommendFragment(),
                NearbyListFragment(),
                SameCityFragment(),
                LatestFragment(),
                if (PolicyConfig.isSafeData) RankingPagerFragment() else null
            )
        }
    }

    override fun initBinding(layout: View): Unit = layout.run {
        UserService.preferences()?.let {
            // The preference defaults to 2 when absent, so only a stored 1 triggers the location
            // request and caches its result.
            if (it.getInt("GetLocation", 2) == 1) {
                AutoDisposer.addTo(GetFilterLocation().request().subscribe {
                    GetFilterLocation().cache.save(it)
                }, disposables)
            }
        }

        // Repeated events with an unchanged isSafeData are dropped by distinctUntilChanged, but
        // the first value after subscribing always passes and runs initFragments once.
        AutoDisposer.addTo(EventBus.observe(ChineseRankingChanged::class.java).map { PolicyConfig.isSafeData }.distinctUntilChanged().subscribe {
            initFragments()
        }, disposables)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class FindPagerAdapter : FragmentPagerAdapter(childFragmentManager) {

        override fun getItem(position: Int): Fragment = fragments[position]

        override fun getCount() = fragments.size
    }
}
