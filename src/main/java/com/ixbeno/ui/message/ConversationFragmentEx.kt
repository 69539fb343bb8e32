package com.ixbeno.ui.message

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.belnovia.addTo
import com.ixbeno.UserService
import com.ixbeno.content.response.UserDetail
import com.ixbeno.network.request.UserDetailRequest as SudyDetailRequest
import com.ixbeno.utils.BecomeVip
import com.ixbeno.utils.ToggleLike
import com.ixbeno.utils.extensions.isSpecialUserId
import io.reactivex.disposables.CompositeDisposable
import io.rong.imkit.fragment.ConversationFragment
import com.torririx.base.util.ex.EventBus
import com.torririx.base.util.ex.catchError

class ConversationFragmentEx : ConversationFragment() {

    var userDetail: UserDetail? = null

    val disposables by lazy { CompositeDisposable() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        EventBus.observe(BecomeVip::class.java).subscribe {
            messageAdapter.notifyDataSetChanged()
        }.addTo(disposables)
        return v!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.dispose()
    }

    override fun onSendToggleClick(v: View, text: String) {


        if (targetId.isSpecialUserId() || (!UserService.isVip() && MaskingMessageAdapter.isRestricted())) {
            super.onSendToggleClick(v, text)
        } else {
            val messagePermission = UserService.messagePermission()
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
            SudyDetailRequest(targetId).request().catchError().subscribe {
                userDetail = it
            }.addTo(disposables)
        }

        EventBus.observe(ToggleLike::class.java).filter {
            targetId == it.userId
        }.subscribe {
            userDetail = SudyDetailRequest(it.userId).refreshDetail(it.isLike)
        }.addTo(disposables)

    }

    override fun onVoiceInputToggleTouch(v: View, event: MotionEvent) {
        if (targetId.isSpecialUserId() || (!UserService.isVip() && MaskingMessageAdapter.isRestricted())) {
            super.onVoiceInputToggleTouch(v, event)
        } else {
            val messagePermission = UserService.messagePermission()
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
