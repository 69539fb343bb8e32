/*
 * Shows four tips that the user must confirm before leaving the screen. Four switches share one
 * listener, which enables "agree" only while all of them are checked. Tapping "agree" stores true
 * under AccountSession.sugarTipsAgreedKey() and closes the activity. Back is swallowed, so "agree"
 * is the only exit the user controls. Users whose isDaddy is true see a different set of tip
 * texts.
 */
package com.prilevio.app.activities.kotlin.message

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import com.prilevio.app.R
import com.prilevio.app.activities.kotlin.BaseActivity
import com.prilevio.app.activities.kotlin.base.BasePresenter
import com.prilevio.app.activities.kotlin.base.BaseView
import com.prilevio.app.utils.kotlin.AccountSession
import com.prilevio.app.utils.kotlin.PrefsManager
import com.prilevio.app.utils.kotlin.ex.UserSession
import kotlinx.android.synthetic.main.activity_sugar_tips.*

class SugarTipsActivity : BaseActivity<BasePresenter, BaseView>() {

    // The tips start as the layout's default texts; a user for whom isDaddy is true gets a
    // different set below.
    override val layoutId: Int = R.layout.activity_sugar_tips

    override val presenter: BasePresenter = BasePresenter()

    override fun initialize(savedInstanceState: Bundle?) {
        // The button is re-evaluated only when a switch changes, so it starts disabled whatever
        // state the switches have in the layout.
        agree.isEnabled = false
        // "agree" is only enabled once every switch is checked
        val changeListener = CompoundButton.OnCheckedChangeListener{
            _, _ -> run {
            agree.isEnabled = (backInfoSwitch.isChecked && tryStaySwitch.isChecked
                    && trySellingSwitch.isChecked && escortSwitch.isChecked)
        } }

        // All four switches share one listener, so any toggle recomputes the AND of all four. For
        // example, unchecking one switch after all were on disables "agree" again.
        backInfoSwitch.setOnCheckedChangeListener(changeListener)
        tryStaySwitch.setOnCheckedChangeListener(changeListener)
        trySellingSwitch.setOnCheckedChangeListener(changeListener)
        escortSwitch.setOnCheckedChangeListener(changeListener)

        agree.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The flag is saved under a key from AccountSession before finish() closes the
                // screen.
                PrefsManager.edit().put(AccountSession.sugarTipsAgreedKey(), true).save()
                finish()
            }
        })

        // A null user keeps the layout's default texts.
        val user = UserSession.currentUser()
        if(user!=null && user.isDaddy){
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

    // This override is empty, so the back key does nothing and "agree" remains the way out.
    override fun onBackPressed() {}
}
