package com.ixbeno.items.talks

import androidx.core.view.isVisible
import com.belnovia.recyclerviewmodel.ItemViewHolder
import com.belnovia.recyclerviewmodel.c
import com.torririx.base.util.ErrorEvent
import com.torririx.base.util.ex.bindEvent
import com.torririx.base.util.ex.bindModel
import com.torririx.base.util.ex.bindValue
import com.torririx.base.util.ex.bindViews
import com.torririx.base.util.ex.post
import com.torririx.base.util.ex.toColor
import com.torririx.base.util.ex.toStr
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.ui.common.UserProfileActivity
import com.ixbeno.ui.talks.AnswerDetailActivity
import com.ixbeno.utils.AnswerLikeEvent
import com.ixbeno.utils.extensions.GlideBuilder
import kotlinx.android.synthetic.main.item_sugar_answer.view.*

class ItemAnswerView(
        private val title: String,
        val answerCount: String,
        private val talkId: String
) : c<ItemAnswerViewModel> {
    override fun a(): Int = R.layout.item_sugar_answer

    override fun a(viewHolder: ItemViewHolder, viewModel: ItemAnswerViewModel, i: Int) {
        val itemView = viewHolder.itemView
        viewModel.bindEvent(viewHolder.a()) {
            // Click streams for the whole item, the like button and the avatar
            bindViews({ e.g.a.f.a.a(this) },
                    itemView to { AnswerDetailActivity.launcher(itemView.context, viewModel.model, title, answerCount, talkId) },
                    itemView.likeLayout to { viewModel.likeEvents.onNext(AnswerLikeEvent(viewModel.model.answerId, !viewModel.model.isLike)) },
                    itemView.avatar to {
                        // The poster's own avatar always opens their profile, even when the answer
                        // is anonymous.
                        if (UserService.currentUser()?.user_id == viewModel.model.userId) {
                            UserProfileActivity.start(itemView.context, viewModel.model.userId)
                        } else {
                            // Fully anonymous answers ignore avatar taps entirely, with no
                            // message.
                            if (!viewModel.model.isAnonymous) {
                                // Answers hidden from the viewer's type show a refusal instead of
                                // the profile; the current user's role picks which message.
                                if (viewModel.model.isAnonymousForType) {
                                    if (UserService.isDaddy()) {
                                        post(ErrorEvent(R.string.daddy_cannot_see_me.toStr()))
                                    } else {
                                        post(ErrorEvent(R.string.baby_cannot_see_me.toStr()))
                                    }
                                } else {
                                    UserProfileActivity.start(itemView.context, viewModel.model.userId)
                                }
                            }
                        }
                    }
            )
        }
        viewModel.bindModel(viewHolder.a()) {
            bindValue({ answer }, {
                itemView.content.text = this
            })
            bindValue({ username }, {
                itemView.username.text = this
            })
            bindValue({ baseInfo }, {
                itemView.baseInfo.text = this
            })
            bindValue({ likeCount }, {
                itemView.likeNumber.text = this
            })
            bindValue({ isLike }, {
                // The icon's selected state and the count colour both follow isLike, so a like
                // toggle updates both together.
                itemView.likeImage.isSelected = this
                itemView.likeNumber.setTextColor(if (this) R.color.c108.toColor() else R.color.c5.toColor())
            })
            bindValue({ avatar }, {
                // The avatar is circle-cropped and shows the default circle photo until the image
                // loads.
                val builder = GlideBuilder(itemView.avatar, this)
                builder.setPlaceholder(R.mipmap.ic_default_photo_circle)
                builder.enableCircleCrop()
                builder.load()
            })
            // Base info is hidden under either anonymity flag, matching the cases where the avatar
            // tap shows no profile.
            bindValue({ isAnonymous || isAnonymousForType }, {
                itemView.baseInfo.isVisible = !this
            })
        }
    }
}
