/*
 * Function value that reads a comment's avatar string from its model.
 */
package com.prilevio.app.fragments.kotlin.base.views

internal val CommentAvatarSelector: (ItemMomentsCommentModel) -> String =
    { item: ItemMomentsCommentModel -> item.avatar }
