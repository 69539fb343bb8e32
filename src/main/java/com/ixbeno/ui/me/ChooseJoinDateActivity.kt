package com.ixbeno.ui.me

import android.os.Bundle
import android.widget.RadioButton
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.content.request.RegistDateSwitch
import com.ixbeno.network.request.UserDetailRequest
import com.ixbeno.ui.base.EmptyActivity
import com.ixbeno.utils.DateVisibilityEvent
import com.torririx.base.util.ErrorEvent
import com.torririx.base.util.ex.DimenUtil
import com.torririx.base.util.ex.EventBus
import com.torririx.base.util.ex.withLoading
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Lets the user show or hide the date they joined on their profile. The choice is saved at once;
 * then the cached detail and the open screens learn of it, and this screen closes.
 */
class ChooseJoinDateActivity : EmptyActivity() {

    override val layoutId: Int = R.layout.activity_choose_join_date

    private val detailRequest by lazy { UserDetailRequest(UserService.currentUser()?.user_id ?: "") }

    private val show by lazy { findViewById<RadioButton>(R.id.showJoinDate) }

    private val hide by lazy { findViewById<RadioButton>(R.id.hideJoinDate) }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        showSaved()
        show.setOnClickListener { choose(true) }
        hide.setOnClickListener { choose(false) }
    }

    /** The join date is shown while the cached detail holds one. */
    private fun showSaved() {
        val shown = detailRequest.readFromCache()?.regist_date?.isNotEmpty() == true
        show.isChecked = shown
        hide.isChecked = !shown
    }

    private fun choose(on: Boolean) {
        var saved = false
        disposables.add(RegistDateSwitch(on).request().observeOn(AndroidSchedulers.mainThread()).withLoading()
                .subscribe({
                    saved = true
                    detailRequest.readFromCache()?.let {
                        detailRequest.cache.save(it.copy(regist_date = if (on) (System.currentTimeMillis() / 1000).toString() else ""))
                    }
                    EventBus.post(DateVisibilityEvent(on))
                    finish()
                }, {}, {
                    if (!saved) {
                        EventBus.post(ErrorEvent(DimenUtil.getString(R.string.modify_failed)))
                        showSaved()
                    }
                }))
    }
}
