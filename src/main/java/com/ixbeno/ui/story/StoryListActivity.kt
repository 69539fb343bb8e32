package com.ixbeno.ui.story

import android.content.Context
import com.belnovia.ListItem
import com.belnovia.recyclerviewmodel.BaseViewModel
import com.ixbeno.content.response.Story
import com.ixbeno.items.story.ItemStoryView
import com.ixbeno.items.story.ItemStoryViewModel
import com.ixbeno.network.request.StoryListRequest
import com.ixbeno.ui.base.BaseRequestListActivity
import io.reactivex.Observable
import org.jetbrains.anko.startActivity

/**
 * The stories of one user, newest first.
 */
class StoryListActivity : BaseRequestListActivity<Story>() {

    private val userId by lazy { intent.getStringExtra("data") ?: "" }

    override fun createRequest() = StoryListRequest(userId).apply { applyFilters() }

    override fun createViewModel(position: Int, model: Story) = Observable.just(ItemStoryViewModel(model))

    override fun createItemView(viewModel: BaseViewModel<out ListItem>) = ItemStoryView()

    companion object {
        fun start(context: Context, userId: String) {
            context.startActivity<StoryListActivity>("data" to userId)
        }
    }
}
