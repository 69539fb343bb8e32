/*
 * Shows one of three MomentsFragment instances, each built with a different "data" argument,
 * inside the child fragment manager, choosing it by whichever chip is checked. currentFragment
 * remembers the fragment on screen so each switchContent call also receives the one being
 * replaced. Checking the hot chip at the end of setup shows the first fragment without a tap.
 */
package com.ixbeno.ui.find.moments

import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.ixbeno.R
import com.ixbeno.ui.base.AppFragment
import com.ixbeno.utils.extensions.hideKeyboard
import com.ixbeno.utils.extensions.switchContent
import kotlinx.android.synthetic.main.fragment_all_moments.*

class MomentsFilterFragment : AppFragment() {
    private var currentFragment: Fragment? = null
    // The order matches the chips: index 0 for hotChip, 1 for nearbyChip and 2 for newChip. The
    // instances are created once with this fragment and reused on every switch.
    private val fragments: List<MomentsFragment> = listOf(
            MomentsFragment().apply { arguments = bundleOf("data" to "3") },
            MomentsFragment().apply { arguments = bundleOf("data" to "2") },
            MomentsFragment().apply { arguments = bundleOf("data" to "1") })

    override val layoutId: Int = R.layout.fragment_all_moments

    override fun View.initLayout() {
        val chipViews = listOf(hotChip, nearbyChip, newChip)
        // Give every chip the same width, based on the widest background
        val w = chipViews.map { it.background.intrinsicWidth }.maxOrNull()!! + 10
        // For example, background widths of 80, 96 and 90 px give w = 106 px for all three chips.
        chipViews.forEach { it.layoutParams = (it.layoutParams as ViewGroup.LayoutParams).apply { width = w } }
        // Any other id falls through the when, so no fragment is switched, but the keyboard is
        // still hidden.
        chips.setOnCheckedChangeListener { _, i ->
            when (i) {
                R.id.hotChip -> {
                    // The previous fragment is passed before currentFragment is updated; it is
                    // null on the first switch.
                    childFragmentManager.switchContent(fragments[0], currentFragment)
                    currentFragment = fragments[0]
                }
                R.id.nearbyChip -> {
                    childFragmentManager.switchContent(fragments[1], currentFragment)
                    currentFragment = fragments[1]
                }
                R.id.newChip -> {
                    childFragmentManager.switchContent(fragments[2], currentFragment)
                    currentFragment = fragments[2]
                }
            }
            requireActivity().hideKeyboard()
        }
        chips.check(R.id.hotChip)
    }
    override fun onPause() {
        super.onPause()
        requireActivity().hideKeyboard()
    }

}
