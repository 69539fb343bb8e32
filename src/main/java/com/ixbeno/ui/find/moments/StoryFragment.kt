package com.ixbeno.ui.find.moments

import com.belnovia.ListItem
import com.belnovia.recyclerviewmodel.BaseViewModel
import com.ixbeno.content.response.Story
import com.ixbeno.items.story.ItemStoryView
import com.ixbeno.items.story.ItemStoryViewModel
import com.ixbeno.network.request.StoryListRequest
import com.ixbeno.ui.base.BaseListFragment2
import io.reactivex.Observable

/**
 * The stories of the users of the other type, newest first.
 */
class StoryFragment : BaseListFragment2<Story>() {

    override fun createRequest() = StoryListRequest().apply { applyFilters() }

    override fun createItem(position: Int, model: Story) = Observable.just(ItemStoryViewModel(model))

    override fun createItemView(viewModel: BaseViewModel<out ListItem>) = ItemStoryView()
}
