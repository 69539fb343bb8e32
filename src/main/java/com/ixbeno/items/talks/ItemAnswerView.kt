/*
 * Renders one answer of a talk as a list row, wiring clicks and model fields to the row's views.
 * bind registers two groups on the holder's disposables: click handlers through bindEvent and
 * per-field view updates through bindModel. Click handlers read viewModel.currentModel() when the
 * click happens, not a model captured at bind time. A like tap does not change the views here; it
 * pushes an AnswerLikeEvent into the view model's actions stream with the like flag inverted.
 */
package com.ixbeno.items.talks

import androidx.core.view.isVisible
import com.belnovia.recyclerviewmodel.ItemViewHolder
import com.belnovia.recyclerviewmodel.SimpleItemView
import com.torririx.base.util.ErrorEvent
import com.torririx.base.util.ex.bindEvent
import com.torririx.base.util.ex.bindModel
import com.torririx.base.util.ex.DimenUtil
import com.torririx.base.util.ex.EventBus
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.ui.common.UserProfileActivity
import com.ixbeno.ui.talks.AnswerDetailActivity
import com.ixbeno.utils.AnswerLikeEvent
import com.ixbeno.utils.extensions.GlideBuilder
import kotlinx.android.synthetic.main.item_sugar_answer.view.*
import com.jakewharton.rxbinding3.view.clicks

/**
 * The constructor values are never shown in the row; they are only forwarded to
 * AnswerDetailActivity when the whole item is clicked.
 */
class ItemAnswerView(
        private val title: String,
        val answerCount: String,
        private val talkId: String
) : SimpleItemView<ItemAnswerViewModel> {
    override fun layoutId(): Int = R.layout.item_sugar_answer

    override fun bind(viewHolder: ItemViewHolder, viewModel: ItemAnswerViewModel, i: Int) {
        val itemView = viewHolder.itemView
        viewModel.bindEvent(viewHolder.disposables()) {
            // Click streams for the whole item, the like button and the avatar
            add({ this.clicks() },
                    itemView to { AnswerDetailActivity.start(itemView.context, viewModel.currentModel(), title, answerCount, talkId) },
                    itemView.likeLayout to { viewModel.actions().onNext(AnswerLikeEvent(viewModel.currentModel().answerId, !viewModel.currentModel().isLike)) },
                    itemView.avatar to {
                        // The current user's own answers always open the profile, even if
                        // anonymous. For other users, a fully anonymous answer does nothing on
                        // click, and an answer anonymous only for a type posts an error message
                        // chosen by UserService.isDaddy() instead of opening the profile.
                        if (UserService.currentUser()?.user_id == viewModel.currentModel().userId) {
                            UserProfileActivity.start(itemView.context, viewModel.currentModel().userId)
                        } else {
                            if (!viewModel.currentModel().isAnonymous) {
                                if (viewModel.currentModel().isAnonymousForType) {
                                    if (UserService.isDaddy()) {
                                        EventBus.post(ErrorEvent(DimenUtil.getString(R.string.daddy_cannot_see_me)))
                                    } else {
                                        EventBus.post(ErrorEvent(DimenUtil.getString(R.string.baby_cannot_see_me)))
                                    }
                                } else {
                                    UserProfileActivity.start(itemView.context, viewModel.currentModel().userId)
                                }
                            }
                        }
                    }
            )
        }
        viewModel.bindModel(viewHolder.disposables()) {
            add({ answer }, {
                itemView.content.text = this
            })
            add({ username }, {
                itemView.username.text = this
            })
            add({ baseInfo }, {
                itemView.baseInfo.text = this
            })
            add({ likeCount }, {
                itemView.likeNumber.text = this
            })
            add({ isLike }, {
                itemView.likeImage.isSelected = this
                // The count's color follows isLike, so it switches between c108 and c5 each time
                // the like state changes.
                itemView.likeNumber.setTextColor(if (this) DimenUtil.getColor(R.color.c108) else DimenUtil.getColor(R.color.c5))
            })
            add({ avatar }, {
                val builder = GlideBuilder(itemView.avatar, this)
                builder.setPlaceholder(R.mipmap.ic_default_photo_circle)
                builder.enableCircleCrop()
                builder.load()
            })
            // baseInfo is hidden when either anonymity flag is set; for example, isAnonymous false
            // with isAnonymousForType true still hides it.
            add({ isAnonymous || isAnonymousForType }, {
                itemView.baseInfo.isVisible = !this
            })
        }
    }
}
