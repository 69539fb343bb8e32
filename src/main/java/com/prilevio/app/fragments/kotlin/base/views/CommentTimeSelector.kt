/*
 * Function value that returns a comment's time string unchanged, as stored in the model.
 */
package com.prilevio.app.fragments.kotlin.base.views

internal val CommentTimeSelector: (ItemMomentsCommentModel) -> String =
    { item: ItemMomentsCommentModel -> item.time }
