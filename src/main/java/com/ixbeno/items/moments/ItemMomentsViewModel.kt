/*
 * Holds a moment row's state. A MomentsLiked action becomes a LikeMoment request, and only after
 * that request emits does reduce flip liked and move the count. The Moments.viewModel extension
 * builds the starting model, with time empty when create_time is not a Long and liked true only
 * for is_liked "1".
 */
package com.ixbeno.items.moments

import com.belnovia.ActionSink
import com.belnovia.Mutation
import com.belnovia.recyclerviewmodel.BaseViewModel
import com.ixbeno.content.request.LikeMoment
import com.ixbeno.content.response.Moments
import com.ixbeno.utils.MomentsLiked
import com.ixbeno.utils.extensions.formatTimeMoments
import io.reactivex.Observable

/**
 * The row of one moment. A [MomentsLiked] action likes it, or takes the like back, on the server;
 * once stored the row counts it.
 */
class ItemMomentsViewModel(private val model: ItemMomentsModel) : BaseViewModel<ItemMomentsModel>() {

    override fun initModel() = model

    override fun mutate(event: ActionSink): Observable<Mutation> = if (event is MomentsLiked) {
        // Asks for the opposite of the liked state the action carried; map passes the action on as
        // the mutation.
        LikeMoment(event.model.momentsId, !event.model.liked).request(true).map { event }
    } else {
        super.mutate(event)
    }

    override fun reduce(model: ItemMomentsModel, mutation: Mutation) = if (mutation is MomentsLiked) {
        // Works from the current model, not the action's. E.g. likeCount "12" and not liked
        // becomes "13" and liked; a count that is not a number counts from 0.
        val count = (model.likeCount.toIntOrNull() ?: 0) + if (model.liked) -1 else 1
        model.copy(liked = !model.liked, likeCount = count.toString())
    } else {
        model
    }
}

/**
 * The row of this moment.
 */
val Moments.viewModel: ItemMomentsViewModel
    get() = ItemMomentsViewModel(ItemMomentsModel(
        momentsId = moment_id,
        ownerId = user_id,
        username = realname,
        avatar = avatar,
        content = content_text,
        images = images.map { it.image_url },
        time = create_time.takeIf { it.toLongOrNull() != null }?.formatTimeMoments() ?: "",
        likeCount = like_count,
        liked = is_liked == "1",
        commentsCount = comments_count,
        comments = final_comments.map {
            // Null comment fields become empty strings.
            ItemMomentsCommentModel(it.comment_id ?: "", it.begins_user_id ?: "", it.begins_user_name ?: "", it.comment_content ?: "")
        }
    ))
