package com.ixbeno.ui.verify

import android.os.Bundle
import android.widget.TextView
import com.ixbeno.R
import com.ixbeno.ui.base.EmptyActivity

/**
 * Tells the user that their verification photo waits for review.
 */
class BeautyVerifyPendingActivity : EmptyActivity() {

    override val layoutId = R.layout.activity_beauty_verify_pending

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<TextView>(R.id.pendingText).setText(R.string.pending)
    }
}
