package com.ixbeno.items.story

import com.belnovia.recyclerviewmodel.BaseViewModel
import com.ixbeno.content.response.Story
import com.ixbeno.items.find.ItemUserRowViewModel
import com.ixbeno.utils.extensions.formatTimeMoments

/**
 * The row of one story: who posted it and when; [story] is what the player shows.
 */
class ItemStoryViewModel(story: Story) : BaseViewModel<ItemUserRowViewModel>() {

    val story = ItemStoryModel(story)

    private val model = story.run {
        ItemUserRowViewModel(user_id, realname, avatar, create_time.takeIf { it.toLongOrNull() != null }?.formatTimeMoments() ?: "", "")
    }

    override fun initModel() = model
}
