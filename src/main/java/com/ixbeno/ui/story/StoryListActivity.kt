/*
 * Lists one user's stories, whose id comes in the "data" extra set by start. The list base class
 * uses createRequest for the request, and each Story becomes an ItemStoryViewModel shown by
 * ItemStoryView. transformEvent maps every DeleteStoryEvent, from any screen, to Refresh, so the
 * list reloads after a deletion.
 */
package com.ixbeno.ui.story

import android.content.Context
import com.belnovia.ActionSink
import com.belnovia.ListItem
import com.belnovia.recyclerviewmodel.BaseViewModel
import com.belnovia.recyclerviewmodel.Refresh
import com.ixbeno.content.response.Story
import com.ixbeno.items.story.ItemStoryView
import com.ixbeno.items.story.ItemStoryViewModel
import com.ixbeno.network.request.StoryListRequest
import com.ixbeno.ui.base.BaseRequestListActivity
import com.ixbeno.utils.DeleteStoryEvent
import com.torririx.base.util.ex.EventBus
import io.reactivex.Observable
import org.jetbrains.anko.startActivity

/**
 * The stories of one user, newest first; a deleted story loads them again.
 */
class StoryListActivity : BaseRequestListActivity<Story>() {

    /**
     * Without the extra, the id is empty and is still passed to StoryListRequest.
     */
    private val userId by lazy { intent.getStringExtra("data") ?: "" }

    override fun createRequest() = StoryListRequest(userId).apply { applyFilters() }

    override fun createViewModel(position: Int, model: Story) = Observable.just(ItemStoryViewModel(model))

    override fun createItemView(viewModel: BaseViewModel<out ListItem>) = ItemStoryView(this)

    override fun transformEvent(): Observable<ActionSink> = EventBus.observe(DeleteStoryEvent::class.java).map<ActionSink> { Refresh }

    companion object {
        fun start(context: Context, userId: String) {
            context.startActivity<StoryListActivity>("data" to userId)
        }
    }
}
