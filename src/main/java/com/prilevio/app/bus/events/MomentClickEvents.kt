package com.prilevio.app.bus.events

import android.view.View
import com.prilevio.app.fragments.kotlin.base.views.ItemMomentsCommentModel
import com.prilevio.app.fragments.kotlin.base.views.ItemMomentsModel

/** A tap on a moment's comment button, at row position, whose view the screen scrolls above its input. */
class MomentClickEvent(val momentsModel: ItemMomentsModel, val position: Int, val view: View)

/** A tap on a comment, to answer it; bottom is the comment's bottom in its row. */
class CommentClickEvent(val momentsModel: ItemMomentsModel, val commentModel: ItemMomentsCommentModel, val position: Int, val bottom: Int)

/** A tap on a row of a list. */
class ItemClickEvent(val position: Int)
