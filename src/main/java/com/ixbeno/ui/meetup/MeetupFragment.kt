package com.ixbeno.ui.meetup

import android.view.View
import com.belnovia.AutoDisposer
import com.belnovia.ListItem
import com.belnovia.recyclerviewmodel.BaseViewModel
import com.belnovia.recyclerviewmodel.Refresh
import com.torririx.base.util.ex.EventBus
import com.ixbeno.content.response.Meetup
import com.ixbeno.items.meetup.ItemMeetupView
import com.ixbeno.items.meetup.MeetupItemModel
import com.ixbeno.items.meetup.MeetupMapper
import com.ixbeno.network.request.MeetupListRequest
import com.ixbeno.ui.base.BaseRequestListFragment
import com.ixbeno.utils.MeetupChangedEvent
import io.reactivex.Observable

/**
 * The Meetup tab: the meetups users posted, each with an apply button that opens a chat.
 */
class MeetupFragment : BaseRequestListFragment<Meetup>() {

    override fun createRequest() = MeetupListRequest()

    override fun createItem(position: Int, model: Meetup) = Observable.just(MeetupItemModel(MeetupMapper(model)))

    override fun createItemView(viewModel: BaseViewModel<out ListItem>) = ItemMeetupView()

    override fun onViewCreated(layout: View) {
        // A meetup of the user's own that was deleted from My Meetups leaves this list too.
        AutoDisposer.addTo(EventBus.observe(MeetupChangedEvent::class.java)
            .subscribe { recyclerViewModel.actions().onNext(Refresh) }, disposables)
    }
}
