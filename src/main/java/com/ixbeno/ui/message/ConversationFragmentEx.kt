package com.ixbeno.ui.message

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.belnovia.bind
import com.torririx.base.util.ex.handle
import com.torririx.base.util.ex.observe
import com.ixbeno.UserService
import com.ixbeno.content.response.UserDetail
import com.ixbeno.network.request.SudyDetailRequest
import com.ixbeno.utils.BecomeVip
import com.ixbeno.utils.ToggleLike
import com.ixbeno.utils.extensions.isSpecialUserId
import io.reactivex.disposables.CompositeDisposable
import io.rong.imkit.fragment.ConversationFragment

class ConversationFragmentEx : ConversationFragment() {

    var userDetail: UserDetail? = null

    val disposables by lazy { CompositeDisposable() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        BecomeVip::class.java.observe().subscribe {
            messageAdapter.notifyDataSetChanged()
        }.bind(disposables)
        return v!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.dispose()
    }

    override fun onSendToggleClick(v: View, text: String) {


        if (isSpecialUserId(targetId) || (!UserService.isVip() && MaskingMessageAdapter.isRestricted())) {
            super.onSendToggleClick(v, text)
        } else {
            val messagePermission = UserService.getMessagePermission()
            if (!messagePermission.isAllowed() && !(userDetail != null && UserService.isLoggedIn()
                            && userDetail?.is_like_me == "1" && userDetail?.is_follow == "1")) {
                messagePermission.show(requireContext(), 3, targetId)
            } else {
                super.onSendToggleClick(v, text)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (SudyDetailRequest(targetId).readFromCache() as UserDetail?)?.let {
            userDetail = it
        } ?: run {
            SudyDetailRequest(targetId).request().handle().subscribe {
                userDetail = it
            }.bind(disposables)
        }

        ToggleLike::class.java.observe().filter {
            targetId == it.targetId
        }.subscribe {
            userDetail = SudyDetailRequest(it.targetId).refreshDetail(it.isLike)
        }.bind(disposables)

    }

    override fun onVoiceInputToggleTouch(v: View, event: MotionEvent) {
        if (isSpecialUserId(targetId) || (!UserService.isVip() && MaskingMessageAdapter.isRestricted())) {
            super.onVoiceInputToggleTouch(v, event)
        } else {
            val messagePermission = UserService.getMessagePermission()
            if (!messagePermission.isAllowed() && !(userDetail != null && UserService.isLoggedIn()
                            && userDetail?.is_like_me == "1" && userDetail?.is_follow == "1")) {
                if (event.action == MotionEvent.ACTION_DOWN)
                    messagePermission.show(requireContext(), 3, targetId)

            } else {
                super.onVoiceInputToggleTouch(v, event)
            }

        }

    }


    override fun onResolveAdapter(context: Context): MaskingMessageAdapter {
        return MaskingMessageAdapter(context, this)
    }
}
