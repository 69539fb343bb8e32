package com.ixbeno.ui.setting.account

import com.ixbeno.R
import com.ixbeno.ui.base.EmptyActivity

/**
 * Stand-in for the settings sub-screen that MyAccountActivity opens; its content comes with a later job.
 */
class DeleteAccountActivity : EmptyActivity() {
    override val layoutId = R.layout.ac_setting_page
}
