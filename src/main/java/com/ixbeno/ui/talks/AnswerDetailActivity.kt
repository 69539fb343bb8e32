/*
 * Shows one answer to a talk, built from the ItemAnswerModel and talk fields that start passes as
 * intent extras. The avatar, name, body and base info are filled once in initView, while the like
 * button follows the itemAnswerModel property, whose observer redraws it each time a new copy is
 * assigned. Liking and deleting send requests whose subscriptions go into disposables, and their
 * results are posted on EventBus as AnswerLikeEvent or DeleteAnswerEvent. The report button
 * becomes a delete button when the current user wrote the answer.
 */
package com.ixbeno.ui.talks

import android.content.Context
import android.os.Bundle
import androidx.core.view.isVisible
import com.belnovia.AutoDisposer
import com.afollestad.materialdialogs.MaterialDialog
import com.torririx.base.util.ErrorEvent
import com.torririx.base.util.ex.DimenUtil
import com.torririx.base.util.ex.EventBus
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.content.request.DeleteAnswer
import com.ixbeno.content.request.LikeAnswer
import com.ixbeno.items.talks.ItemAnswerModel
import com.ixbeno.ui.base.EmptyActivity
import com.ixbeno.ui.common.UserProfileActivity
import com.prilevio.app.activities.ReportActivity
import com.prilevio.app.model.Report
import com.ixbeno.utils.AnswerLikeEvent
import com.ixbeno.utils.DeleteAnswerEvent
import com.ixbeno.utils.extensions.GlideBuilder
import com.torririx.base.util.ex.applySchedulers
import kotlinx.android.synthetic.main.activity_answer_detail.*
import org.jetbrains.anko.startActivity
import kotlin.properties.Delegates

class AnswerDetailActivity : EmptyActivity() {

    companion object {
        fun start(context: Context, itemAnswerModel: ItemAnswerModel, talkTitle: String, answerCount: String, talkId: String) {
            // The keys data to data3 must match the ones read back in initView and by the lazy
            // extras below.
            context.startActivity<AnswerDetailActivity>("data" to itemAnswerModel, "data1" to talkTitle, "data2" to answerCount, "data3" to talkId)
        }
    }

    override val layoutId: Int = R.layout.activity_answer_detail
    /**
     * Assigning a non-null model redraws the like button as the upvote label plus the count,
     * selected when isLike is true; assigning null leaves the button unchanged.
     */
    private var itemAnswerModel: ItemAnswerModel? by Delegates.observable(null as ItemAnswerModel?) { _, _, new ->
        if (new != null) {
            like.text = DimenUtil.getString(R.string.upvote) + " " + new.likeCount
            like.isSelected = new.isLike
        }
    }
    private val talkTitle: String? by lazy { intent.getStringExtra("data1") }
    private val answerNumber: String? by lazy { intent.getStringExtra("data2") }
    private val talkId: String? by lazy { intent.getStringExtra("data3") }

    override fun initView(savedInstanceState: Bundle?) {
        toolBar.setNavigationOnClickListener { onBackPressed() }
        val itemAnswerModel = intent.getParcelableExtra<ItemAnswerModel>("data").also { this.itemAnswerModel = it }
        talkQuestion.text = talkTitle
        answerCount.text = answerNumber

        avatar.run {
            val builder = GlideBuilder(avatar, itemAnswerModel.avatar)
            builder.setPlaceholder(R.mipmap.ic_default_photo_circle)
            builder.enableCircleCrop()
            builder.load()

            setOnClickListener {
                val user = UserService.currentUser()
                // The author may always open their own profile, even on an anonymous answer; for
                // anyone else, a fully anonymous answer makes the tap do nothing.
                if (itemAnswerModel.userId == user?.user_id) {
                    UserProfileActivity.start(this@AnswerDetailActivity, itemAnswerModel.userId)
                } else if(!itemAnswerModel.isAnonymous){
                    // Type-anonymous answers post an ErrorEvent instead of opening the profile,
                    // with text chosen by whether the current user isDaddy.
                    if (itemAnswerModel.isAnonymousForType) {

                        if (UserService.isDaddy()) {
                            EventBus.post(ErrorEvent(DimenUtil.getString(R.string.daddy_cannot_see_me)))
                        } else {
                            EventBus.post(ErrorEvent(DimenUtil.getString(R.string.baby_cannot_see_me)))
                        }

                    } else {
                        UserProfileActivity.start(this@AnswerDetailActivity, itemAnswerModel.userId)
                    }
                }
            }
        }

        username.text = itemAnswerModel.username
        baseInfo.run {
            text = itemAnswerModel.baseInfo
            isVisible = !itemAnswerModel.isAnonymous && !itemAnswerModel.isAnonymousForType
        }
        content.text = itemAnswerModel.answer

        like.setOnClickListener {
            // Reads the property rather than the local from initView, so each tap sees the copy
            // stored by the previous like response.
            val localItemAnswerModel = this.itemAnswerModel ?: return@setOnClickListener
            // Keep the subscription in the activity's disposables
            AutoDisposer.addTo(LikeAnswer(localItemAnswerModel.answerId, if (!localItemAnswerModel.isLike) "answer_like" else "answer_dislike").request(true).applySchedulers().subscribe {
                // likeCount is a string: an unliked "3" becomes "4" and liked, while a liked "0"
                // stays "0" through max and becomes unliked.
                this.itemAnswerModel = localItemAnswerModel.copy(likeCount = if (!localItemAnswerModel.isLike) (localItemAnswerModel.likeCount.toInt() + 1).toString() else Math.max(0, localItemAnswerModel.likeCount.toInt() - 1).toString(), isLike = !localItemAnswerModel.isLike)
                EventBus.post(AnswerLikeEvent(localItemAnswerModel.answerId, !localItemAnswerModel.isLike))
            }, disposables)
        }

        // Only the author gets a delete action; everyone else gets the report screen.
        if (this.itemAnswerModel?.userId == UserService.currentUser()?.user_id) {
            report.setCompoundDrawablesWithIntrinsicBounds(null, DimenUtil.getDrawable(R.mipmap.ic_moment_delete), null, null)
            report.text = DimenUtil.getString(R.string.delete)
            report.setOnClickListener {
                MaterialDialog(this).apply {
                    message(R.string.sure_to_delete)
                    positiveButton(R.string.delete) {
                        val localItemAnswerModel = this@AnswerDetailActivity.itemAnswerModel!!
                        AutoDisposer.addTo(DeleteAnswer(localItemAnswerModel.answerId).request(true).applySchedulers().subscribe {
                            // On any other success value the screen stays open and no event is
                            // posted.
                            if (it.success == "1") {
                                EventBus.post(DeleteAnswerEvent(localItemAnswerModel.answerId, talkId!!))
                                finish()
                            }
                        }, disposables)
                    }
                    negativeButton(R.string.cancel)
                }.show()
            }
        } else {
            report.setOnClickListener {
                ReportActivity.start(this@AnswerDetailActivity, Report.REPORT_TALK, itemAnswerModel.userId, itemAnswerModel.answerId, null)
            }
        }
    }

}
