/*
 * Shows the account settings screen. The action bar gets a title, the password entry appears only
 * for accounts that UserService does not report as passwordless, and the top bar and email section
 * are hidden. The delete button opens DeactivateAccountActivity. The password entry opens
 * ResetPasswordActivity with MODE_CHANGE_PASSWORD, so that screen shows its current-password
 * field.
 */
package com.ixbeno.ui.setting.account

import android.os.Bundle
import android.view.View
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.ui.base.ActivityController
import com.ixbeno.ui.base.ActivityState
import com.ixbeno.ui.base.BaseActivity
import com.prilevio.app.activities.DeactivateAccountActivity
import kotlinx.android.synthetic.main.ac_my_account.*
import org.jetbrains.anko.startActivity
import com.torririx.base.util.ex.DimenUtil

class MyAccountActivity : BaseActivity<ActivityState, ActivityController>() {

    override val layoutId: Int = R.layout.ac_my_account

    override val viewModel: ActivityState = ActivityState()

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        supportActionBar?.setTitle(DimenUtil.getString(R.string.my_account))
        // Accounts without a password of their own cannot change it here
        if (UserService.isPasswordless()) {
            resetPassword.visibility = View.GONE

        }else {
            resetPassword.visibility = View.VISIBLE

            resetPassword.setOnClickListener {
                // The mode goes under the "data" key because ResetPasswordActivity reads its mode
                // from that extra.
                startActivity<ResetPasswordActivity>("data" to ResetPasswordActivity.MODE_CHANGE_PASSWORD)
            }

        }
        topBar.visibility = View.GONE
        emailLayout.visibility = View.GONE
        deleteAccount.setOnClickListener {
            startActivity<DeactivateAccountActivity>()
        }
    }
}
