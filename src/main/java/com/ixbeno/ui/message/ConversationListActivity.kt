package com.ixbeno.ui.message

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ixbeno.R
import com.ixbeno.ui.MainActivity
import com.ixbeno.ui.base.EmptyActivity

class ConversationListActivity : EmptyActivity() {

    override val layoutId = R.layout.item_empty

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        if (isActivityInTask(MainActivity::class.java)) {
            MainActivity.updateUnread(this, 2)
        }
    }

    // True when the activity is the base of a running task; a failed lookup also counts as true
    private fun isActivityInTask(c: Class<*>) = try {
        val intent = Intent(this, c)
        val resolveInfo = intent.resolveActivity(packageManager)
        if (resolveInfo != null) {
            val systemService = getSystemService(Context.ACTIVITY_SERVICE)
            val activityManager = systemService as ActivityManager
            activityManager.getRunningTasks(10).any { it.baseActivity == resolveInfo }
        } else false
    } catch (e: Exception) {
        true
    }
}
