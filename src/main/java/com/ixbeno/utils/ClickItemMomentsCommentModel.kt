package com.ixbeno.utils

import com.ixbeno.items.moments.ItemMomentsCommentModel
import com.ixbeno.items.moments.ItemMomentsModel

/**
 * The user taps the [comment] under the moment [model], shown at [position], to answer it;
 * [bottom] is the comment's bottom edge.
 */
class ClickItemMomentsCommentModel(val model: ItemMomentsModel, val comment: ItemMomentsCommentModel, val position: Int, val bottom: Int)
