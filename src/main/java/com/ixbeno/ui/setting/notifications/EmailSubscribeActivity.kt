package com.ixbeno.ui.setting.notifications

import com.ixbeno.R
import com.ixbeno.ui.base.EmptyActivity

/**
 * Stand-in for the settings sub-screen that SettingActivity opens; its content comes with a later job.
 */
class EmailSubscribeActivity : EmptyActivity() {
    override val layoutId = R.layout.ac_setting_page
}
