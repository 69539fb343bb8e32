/*
 * Pages stories from a StoryListRequest with its filters applied and makes one story row for each
 * result. Any DeleteStoryEvent on the EventBus becomes a Refresh action.
 */
package com.ixbeno.ui.find.moments

import com.belnovia.ActionSink
import com.belnovia.ListItem
import com.belnovia.recyclerviewmodel.BaseViewModel
import com.belnovia.recyclerviewmodel.Refresh
import com.ixbeno.content.response.Story
import com.ixbeno.items.story.ItemStoryView
import com.ixbeno.items.story.ItemStoryViewModel
import com.ixbeno.network.request.StoryListRequest
import com.ixbeno.ui.base.BaseRequestListFragment
import com.ixbeno.utils.DeleteStoryEvent
import com.torririx.base.util.ex.EventBus
import io.reactivex.Observable

/**
 * The stories of the users of the other type, newest first; a deleted story loads them again.
 */
class StoryFragment : BaseRequestListFragment<Story>() {

    /**
     * applyFilters runs before the request is handed to the list, so the first page is already
     * filtered.
     */
    override fun createRequest() = StoryListRequest().apply { applyFilters() }

    override fun createItem(position: Int, model: Story) = Observable.just(ItemStoryViewModel(model))

    override fun createItemView(viewModel: BaseViewModel<out ListItem>) = ItemStoryView(requireActivity())

    /**
     * The explicit ActionSink type on map lets the Refresh stream merge with the view's own
     * actions.
     */
    override fun intents(event: Observable<ActionSink>): Observable<ActionSink> =
        event.mergeWith(EventBus.observe(DeleteStoryEvent::class.java).map<ActionSink> { Refresh })
}
