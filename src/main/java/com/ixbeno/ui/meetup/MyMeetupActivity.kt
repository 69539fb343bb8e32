/*
 * Lists Meetup records loaded by MyMeetupListRequest and drives a create button from the count
 * that request reports. A reported count enables or disables the button and, 200 ms later, sets
 * the shared canCreate flag that the click handler checks; onResetState clears that flag. After a
 * meetup is posted, or when an item view fires its callback, the list reloads by sending Refresh
 * after a 200 ms delay.
 */
package com.ixbeno.ui.meetup

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.belnovia.recyclerviewmodel.BaseViewModel
import com.belnovia.recyclerviewmodel.Refresh
import com.ixbeno.R
import com.ixbeno.ViewIds
import com.ixbeno.content.response.Meetup
import com.ixbeno.dialog.showMeetupDialog
import com.ixbeno.items.meetup.ItemMyMeetupView
import com.ixbeno.items.meetup.MeetupItem
import com.ixbeno.items.meetup.MeetupItemModel
import com.ixbeno.items.meetup.MeetupMapper
import com.ixbeno.network.request.MyMeetupListRequest
import com.ixbeno.network.request.account.DevicePrivilegeRequest
import com.ixbeno.ui.base.BaseRequestListActivity
import com.ixbeno.ui.base.BaseRequestListViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.torririx.base.util.ex.DimenUtil
import io.reactivex.Observable

class MyMeetupActivity : BaseRequestListActivity<Meetup>() {

    override val layoutId = R.layout.activity_my_meet_up

    override val emptyMessageId = R.string.blank

    // Views looked up once and then served from this cache
    private var viewCache: HashMap<Int, View?>? = null

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        supportActionBar?.setTitle(DimenUtil.getString(R.string.my_meetup))

        (findCachedViewById(ViewIds.create) as TextView).setOnClickListener {
            if (canCreate) {
                // Collects the typeId of every list item whose current model is a MeetupItem and
                // hands them to the dialog; other models are dropped.
                val types = items.map { it.currentModel() }.filterIsInstance(MeetupItem::class.java).map { it.typeId }
                showMeetupDialog(types) { type ->
                    PostMeetupActivity.start(this, type) { lifecycleScope.launch {
                        delay(200)
                        model.actions().onNext(Refresh)
                    } }
                }
            }
        }
    }

    /**
     * With count 2 and getBoardForbidden() returning 0 the button is enabled, while count 3 or a
     * nonzero value disables it; canCreate becomes true only after 200 ms, so taps before then do
     * nothing.
     */
    private fun canCreate(count: Int) {
        lifecycleScope.launch {
            delay(200)
            canCreate = true
        }
        (findCachedViewById(ViewIds.create) as TextView).isEnabled = count < 3 && DevicePrivilegeRequest.getBoardForbidden() == 0
    }

    override fun createRequest() = MyMeetupListRequest { canCreate(it) }

    override fun createViewModel(position: Int, item: Meetup) = Observable.just(MeetupItemModel(MeetupMapper(item)))

    /**
     * Each item view gets the same delayed Refresh callback used after creation.
     */
    override fun createItemView(viewModel: BaseViewModel<out com.belnovia.ListItem>) = ItemMyMeetupView { lifecycleScope.launch {
        delay(200)
        model.actions().onNext(Refresh)
    } }

    override fun onResetState() {
        canCreate = false
    }

    fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A null lookup is stored, but it is still treated as a miss, so findViewById runs again
        // on the next call.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    companion object {

        /**
         * Kept in the companion object, so every instance and other classes share this one flag.
         */
        private var canCreate = false

        fun getCanCreate() = canCreate

        /**
         * Deleting, like creating, waits for a list load.
         */
        fun canDelete() = canCreate

        fun setCanCreate(canCreate: Boolean) {
            this.canCreate = canCreate
        }
    }

}
