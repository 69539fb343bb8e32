/*
 * Function value that reads a comment's text content from its model.
 */
package com.prilevio.app.fragments.kotlin.base.views

internal val CommentContentSelector: (ItemMomentsCommentModel) -> String =
    { item: ItemMomentsCommentModel -> item.content }
