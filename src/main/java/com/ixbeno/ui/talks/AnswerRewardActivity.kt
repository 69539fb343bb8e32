/*
 * Shows the answer reward screen edge to edge. The window draws under a transparent status bar, so
 * the close button's top margin is increased by the status bar height. The second line states the
 * coin amount taken from parameters.
 */
package com.ixbeno.ui.talks

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import com.torririx.base.util.ex.statusBarHeight
import com.ixbeno.R
import com.ixbeno.parameters
import com.ixbeno.ui.base.EmptyActivity
import com.ixbeno.utils.extensions.setMargins
import kotlinx.android.synthetic.main.activity_answer_reward.*

class AnswerRewardActivity : EmptyActivity() {
    override val layoutId: Int = R.layout.activity_answer_reward

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        window.statusBarColor = Color.TRANSPARENT
        super.initView(savedInstanceState)
        // Move the close button below the status bar
        close.setMargins(((close.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) + statusBarHeight())
        close.setOnClickListener { onBackPressed() }
        // get_10 is a format string filled with the configured number of coins for an answer.
        line2.text = getString(R.string.get_10, parameters.sudytalks_answer_receive_coins)
    }

}
