/*
 * Shows a tips screen that the user accepts by turning on four switches; acceptance is saved to
 * the user preferences and the screen closes. initView wires one shared listener to all four
 * switches. When isDaddy is true, it swaps the four tip titles and descriptions for an alternate
 * set.
 */
package com.ixbeno.ui.message

import android.os.Bundle
import android.widget.CompoundButton
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.ui.base.EmptyActivity
import kotlinx.android.synthetic.main.activity_sugar_tips.*

class SugarTipsActivity : EmptyActivity() {

    override val layoutId = R.layout.activity_sugar_tips

    // Back is disabled; the screen is left only through the agree button.
    override fun onBackPressed() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // Starts disabled; only the shared listener enables it, and only while every switch is
        // checked.
        agree.isEnabled = false

        // The changed switch is ignored; all four are read again each time, so turning any one off
        // disables agree again.
        val l = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            agree.isEnabled = backInfoSwitch.isChecked && tryStaySwitch.isChecked && trySellingSwitch.isChecked && escortSwitch.isChecked
        }

        backInfoSwitch.setOnCheckedChangeListener(l)
        tryStaySwitch.setOnCheckedChangeListener(l)
        trySellingSwitch.setOnCheckedChangeListener(l)
        escortSwitch.setOnCheckedChangeListener(l)

        agree.setOnClickListener {
            // If preferences are null, the write is skipped but the screen still closes.
            UserService.preferences()?.edit()?.apply { put("SugatTips", true) }?.save()
            finish()
        }

        if (UserService.isDaddy()) {
            tip1.setText(R.string.this_is_a_dating_app)
            tipDescription1.setText(R.string.it_s_about_relationships)
            tip2.setText(R.string.dont_be_rude)
            tipDescription2.setText(R.string.sudy_reserves)
            tip3.setText(R.string.try_to_be_more_active)
            tipDescription3.setText(R.string.sugar_babies_are_often_enthusiatic)
            tip4.setText(R.string.relax_and_enjoy_the_attention)
            tipDescription4.setText(R.string.you_are_more_popular_than_you_thought)
        }

    }
}
