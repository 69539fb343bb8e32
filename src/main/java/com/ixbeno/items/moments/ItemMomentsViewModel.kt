package com.ixbeno.items.moments

import com.belnovia.recyclerviewmodel.BaseViewModel
import com.ixbeno.content.response.Moments
import com.ixbeno.utils.extensions.formatTimeMoments

/**
 * The row of one moment.
 */
class ItemMomentsViewModel(private val model: ItemMomentsModel) : BaseViewModel<ItemMomentsModel>() {

    override fun initModel() = model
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
        comments = final_comments.map {
            ItemMomentsCommentModel(it.comment_id ?: "", it.begins_user_id ?: "", it.begins_user_name ?: "", it.comment_content ?: "")
        }
    ))
