package com.ixbeno.ui.story

import com.belnovia.ActionSink
import com.belnovia.Mutation
import com.belnovia.ViewModel
import com.ixbeno.content.request.LikeStory
import com.ixbeno.items.story.ItemStoryModel
import com.ixbeno.utils.ToggleStoryLike
import com.torririx.base.util.ex.applySchedulers
import io.reactivex.Observable

/**
 * The story the player shows. The like action likes it, or takes the like back, on the server;
 * once stored the story counts it.
 */
class StoryViewModel(private val story: ItemStoryModel) : ViewModel<ItemStoryModel>() {

    private object Liked : Mutation

    override fun initModel() = story

    override fun mutate(event: ActionSink): Observable<Mutation> = if (event === ToggleStoryLike) {
        LikeStory(currentModel().storyId, !currentModel().liked).request(true).applySchedulers().map { Liked }
    } else {
        super.mutate(event)
    }

    override fun reduce(model: ItemStoryModel, mutation: Mutation) = if (mutation === Liked) {
        val count = (model.likeCount.toIntOrNull() ?: 0) + if (model.liked) -1 else 1
        model.copy(liked = !model.liked, likeCount = count.toString())
    } else {
        model
    }
}
