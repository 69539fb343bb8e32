package com.ixbeno.ui.message

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import com.belnovia.addTo
import com.torririx.base.util.ex.applySchedulers
import com.torririx.base.util.ex.EventBus
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.network.ApiThrowable
import com.ixbeno.network.request.account.DevicePrivilegeRequest
import com.ixbeno.ui.base.ActivityController
import com.ixbeno.ui.base.ActivityState
import com.ixbeno.ui.base.BaseActivity
import com.prilevio.app.activities.MomentNewsActivity
import com.ixbeno.utils.RequestSudyDetailFailed
import com.ixbeno.utils.extensions.isMomentsPush
import com.ixbeno.utils.extensions.isSpecialUserId
import io.rong.imlib.model.Conversation
import kotlinx.android.synthetic.main.conversation.*
import org.jetbrains.anko.startActivity
import java.util.Locale

class ConversationActivity : BaseActivity<ActivityState, ActivityController>() {

    override val layoutId = R.layout.conversation

    override val viewModel = ActivityState()

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        supportActionBar?.run { setTitle(intent.data.getQueryParameter("title")) }
        if (targetId.isMomentsPush()) {
            startActivity<MomentNewsActivity>()
            finish()
            return
        }
        if (!targetId.isSpecialUserId()) {
            UserService.getPrivilege().run {
                if (this != null) {
                    if (Math.max(messageForbidden(), DevicePrivilegeRequest.getMessageForbidden()) > 0) {
                        finish()
                        return
                    }
                } else {
                    if (DevicePrivilegeRequest.getMessageForbidden() > 0) {
                        finish()
                        return
                    }
                }
            }
        }
        Log.e("jdoe","RequestSudyDetailFailed=======3")
        with(supportFragmentManager.findFragmentById(R.id.conversation) as ConversationFragmentEx) {
            setUri(Uri.parse("rong://" + applicationInfo.packageName)
                    .buildUpon()
                    .appendPath("conversation")
                    .appendPath(intent.data.lastPathSegment.toUpperCase(Locale.US)
                            .let { Conversation.ConversationType.valueOf(it).name }
                            .toLowerCase(Locale.US))
                    .appendQueryParameter("targetId", this@ConversationActivity.targetId)
                    .build())
        }

        EventBus.observe(RequestSudyDetailFailed::class.java).filter { it.userId == targetId && it.code != "" }
                .map { it.code }
                .applySchedulers()
                .subscribe {
                    when (it){
                        ApiThrowable.OTHER_BLOCK_ME -> {
                            showNoDataLayout()
                            noDataText.setText(R.string.profile_other_block_me)
                            noDataImage.setImageResource(R.mipmap.ic_profile_block)
                             }
                        ApiThrowable.ME_BLOCK_THIS_USER -> {
                            showNoDataLayout()
                            noDataText.setText(R.string.profile_me_block_other)
                            noDataImage.setImageResource(R.mipmap.ic_profile_block)
                        }
                        ApiThrowable.PROFILE_UNENABLE -> {
                            showNoDataLayout()
                            noDataText.setText(R.string.this_user_profile_is_currently_blocked_for_violating_the_terms)
                            noDataImage.setImageResource(R.mipmap.ic_profile_no_data)
                                    }
                        "50084" -> {
                            showNoDataLayout()
                            noDataText.setText(R.string.this_account_is_deleted)
                            noDataImage.setImageResource(R.mipmap.ic_profile_no_data)

                            }
                        ApiThrowable.DEACTIVATE_USER -> {
                            showNoDataLayout()
                            noDataImage.setImageResource(R.mipmap.ic_profile_no_data)
                        }
                    }
                }.addTo(disposables)
    }

    private fun showNoDataLayout() {
        try {
            noDataLayout.visibility = View.VISIBLE
            noDataLayout.isClickable = true
            noDataLayout.setOnClickListener { }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    private val targetId by lazy { intent.data.getQueryParameter("targetId") }

    override fun onTouch(event: MotionEvent) {

    }



}
