package com.prilevio.app.bus.events

import com.prilevio.app.fragments.kotlin.base.views.ItemMomentsCommentModel

/** A tap on the [comment] at row [position] of a moment's detail, to answer it. */
class ClickItemMomentsCommentModel(val comment: ItemMomentsCommentModel, val position: Int)
