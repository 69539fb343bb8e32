/*
 * Builds a tabbed pager whose page list depends on PolicyConfig.isVip: four pages (story, moments
 * filter, meetup, talks) when it is true, and only the talk list otherwise. initLayout builds the
 * list and wires the pager, the tabs and two action buttons. initView reruns initFragments
 * whenever a ChineseMomentsChanged event brings a changed flag value, which rebuilds the adapter
 * and the tab views. setupTabs gives each tab a TextView whose size and colour follow the scroll,
 * and shows the post button only on page 1 and the meetup button only on page 2.
 */
package com.ixbeno.ui.find.moments

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.belnovia.AutoDisposer
import com.google.android.material.tabs.TabLayout
import com.torririx.base.util.ex.DimenUtil
import com.torririx.base.util.ex.EventBus
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.ui.base.AppFragment
import com.ixbeno.ui.common.PostMomentsActivity
import com.ixbeno.ui.meetup.MeetupFragment
import com.ixbeno.ui.meetup.MyMeetupActivity
import com.ixbeno.ui.talks.TalkListFragment
import com.ixbeno.utils.ChineseMomentsChanged
import com.ixbeno.utils.PolicyConfig
import com.ixbeno.utils.TakePhotoHelper
import com.ixbeno.utils.extensions.getApplication
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.fragment_moment_main.*
import org.jetbrains.anko.startActivity

class MomentsStoryFragment : AppFragment() {

    /**
     * Reassigned by initFragments. The adapter and setupTabs read it on every call, so its size
     * decides the tab count and the titles.
     */
    private lateinit var fragments: List<Fragment>

    override val layoutId: Int = R.layout.fragment_moment_main

    // Builds the tab fragments on first call; afterwards rebuilds them and the pager when the policy flag changes
    private fun initFragments() {
        // The first call only builds the list and leaves the pager wiring to initLayout. Later
        // calls replace the list and rewire the pager and the tabs here.
        if (::fragments.isInitialized) {
            if (PolicyConfig.isVip) {
                // The list is replaced only when it lacks a StoryFragment, so repeated true values
                // keep the existing instances.
                if (fragments.firstOrNull { it is StoryFragment } == null)
                    fragments = listOf(StoryFragment(), MomentsFilterFragment(), MeetupFragment(), TalkListFragment())
            } else {
                // Both lists contain one TalkListFragment, so this leaves a single talks page.
                fragments = fragments.filterIsInstance<TalkListFragment>()
            }
            util.log.Logger.log("first  ${fragments.first()}")
            // A new adapter makes the pager query the count and the items from the new list.
            viewPager.adapter = StoryPagerAdapter()
            viewPager.adapter?.notifyDataSetChanged()
            tabLayout.setupWithViewPager(viewPager)
            // setupWithViewPager recreates the tabs from the adapter, so the custom tab views must
            // be applied again.
            setupTabs(tabLayout, viewPager)
        } else {
            fragments = if (PolicyConfig.isVip)
                listOf(StoryFragment(), MomentsFilterFragment(), MeetupFragment(), TalkListFragment())
            else
                listOf(TalkListFragment())
        }
    }

    override fun View.initLayout() {
        initFragments()

        viewPager.adapter = StoryPagerAdapter()
        // Keeps every page of the four-page list in memory instead of destroying the pages that
        // are off screen.
        viewPager.offscreenPageLimit = 4
        tabLayout.setupWithViewPager(viewPager)
        setupTabs(tabLayout, viewPager)

        filter.setImageResource(R.mipmap.ic_post)
        filter.setOnClickListener {
            // Asks for storage and camera permissions. Only a granted result starts
            // TakePhotoHelper, and a non-empty list of picked paths opens PostMomentsActivity. The
            // subscription is registered with disposables.
            AutoDisposer.addTo(RxPermissions(requireActivity())
                    .request("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
                    .doOnNext(PermissionListener(this@MomentsStoryFragment))
                    .subscribe {
                        if (it)
                            TakePhotoHelper(this@MomentsStoryFragment)
                                    .apply {
                                        UserService.prepare()
                                    }
                                    .start(4, true) { pathList ->
                                        if (pathList.isNotEmpty())
                                            PostMomentsActivity.launch(requireContext(), pathList)
                                    }
                    }, disposables)
        }
        myMeetup.setOnClickListener {
            requireContext().startActivity<MyMeetupActivity>()
        }

    }

    private fun setupTabs(tabLayout: TabLayout, pager: ViewPager) {

        // A single fragment means the talks-only list. The titles must follow the same order as
        // fragments.
        val titles = if (fragments.size == 1)
            arrayOf(DimenUtil.getString(R.string.sugar_talks))
        else
            arrayOf(DimenUtil.getString(R.string.story), DimenUtil.getString(R.string.moments), DimenUtil.getString(R.string.meetup), DimenUtil.getString(R.string.sugar_talks))

        titles.forEachIndexed { index, s ->
            val tab = tabLayout.getTabAt(index)
            // Tab 0 starts in the selected style because the pager opens on page 0.
            tab?.customView = TextView(activity).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                gravity = Gravity.CENTER or Gravity.BOTTOM
                if (index == 0) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize)
                    setTextColor(DimenUtil.getColor(R.color.c73))
                } else {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize)
                    setTextColor(DimenUtil.getColor(R.color.c4))
                }
                text = s
                setPadding(DimenUtil.dpToPx(8).toInt(), 0, DimenUtil.dpToPx(8).toInt(), DimenUtil.dpToPx(10).toInt())
            }
        }

        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // In the four-page list, these positions are the moments and meetup pages; on the
                // talks-only list, both buttons stay hidden.
                filter.visibility = if (position == 1) View.VISIBLE else View.GONE
                myMeetup.visibility = if (position == 2) View.VISIBLE else View.GONE
                if (positionOffset != 0f) {
                    // Interpolate the text size between the two tabs being scrolled across
                    val leftPosition = (position + positionOffset).toInt()
                    val rightPosition = Math.ceil((position + positionOffset).toDouble()).toInt()
                    val leftTextView = tabLayout.getTabAt(leftPosition)?.customView as TextView
                    val rightTextView = tabLayout.getTabAt(rightPosition)?.customView as TextView
                    leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize + (1 - positionOffset) * textSizeDelta)
                    rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize + positionOffset * textSizeDelta)

                    // Resets every tab except the two being scrolled between; the colours of those
                    // two are not changed here.
                    for (i in 0 until fragments.size) {
                        val t = tabLayout.getTabAt(i)?.customView as? TextView ?: continue
                        if (leftPosition == i || rightPosition == i) continue
                        t.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize)
                        t.setTextColor(DimenUtil.getColor(R.color.c4))
                    }
                } else {
                    // An offset of 0 means the pager has settled, so only the tab at position gets
                    // the selected size and colour.
                    for (i in 0 until fragments.size) {
                        val t = tabLayout.getTabAt(i)?.customView as? TextView ?: continue

                        if (position == i) {
                            t.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize)
                            t.setTextColor(DimenUtil.getColor(R.color.c73))
                        } else {
                            t.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize)
                            t.setTextColor(DimenUtil.getColor(R.color.c4))
                        }
                    }
                }

                // Set again on every scroll callback and on every page selection.
                tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
            }

            override fun onPageSelected(position: Int) {
                tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
            }
        })
    }

    /**
     * Returns the instances held in fragments instead of creating new ones, and uses the child
     * fragment manager so the pages belong to this fragment.
     */
    inner class StoryPagerAdapter : FragmentStatePagerAdapter(childFragmentManager) {
        override fun getCount() = fragments.size
        override fun getItem(position: Int) = fragments[position]
    }
    override fun initView(layout: View) {
        super.initView(layout)
        // distinctUntilChanged always lets the first value through, so the first event rebuilds
        // the pages even if the flag has not changed. After that, only a changed flag triggers a
        // rebuild.
        AutoDisposer.addTo(EventBus.observe(ChineseMomentsChanged::class.java)
                .map { PolicyConfig.isVip }
                .distinctUntilChanged()
                .subscribe {
                    initFragments()
                }, disposables)
    }

    /**
     * Read when the fragment object is created. For example, 40 px normal and 52 px selected give
     * textSizeDelta = 12 px, which the scroll listener scales by positionOffset.
     */
    val normalTextSize = getApplication().resources.getDimension(R.dimen.moments_tab_normal)
    val selectedTextSize = getApplication().resources.getDimension(R.dimen.moments_tab_selected)
    val textSizeDelta = selectedTextSize - normalTextSize
}
