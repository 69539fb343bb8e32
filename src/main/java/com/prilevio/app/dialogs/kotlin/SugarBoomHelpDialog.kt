package com.prilevio.app.dialogs.kotlin

import android.app.Activity
import android.content.Intent
import com.prilevio.app.activities.SugarBoomHelpActivity

/** The sugar and ranking help: the old Java help screen. */
class SugarBoomHelpDialog(private val activity: Activity) {

    fun showHelp() = activity.startActivity(Intent(activity, SugarBoomHelpActivity::class.java))
}
