/*
 * Binds a moment row to its view model's state stream. Every emitted ItemMomentsModel redraws the
 * row through show, and a tap on the like count feeds a MomentsLiked action back into the same
 * view model. Delete goes straight to ApiClient after a confirm alert and reports only through
 * DeleteMoments or a toast. A comment tap posts ClickItemMomentsModelComment with the row's
 * adapter position.
 */
package com.ixbeno.items.moments

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.belnovia.recyclerviewmodel.ItemViewHolder
import com.belnovia.recyclerviewmodel.SimpleItemView
import com.ixbeno.R
import com.ixbeno.UserService
import com.facebook.drawee.view.SimpleDraweeView
import com.ixbeno.utils.ClickItemMomentsModelComment
import com.ixbeno.utils.DeleteMoments
import com.ixbeno.utils.MomentsLiked
import com.ixbeno.utils.extensions.GlideBuilder
import com.torririx.base.util.ex.DimenUtil
import com.torririx.base.util.ex.EventBus
import com.prilevio.app.api.ApiClient
import com.prilevio.app.api.ResponseCallback
import com.prilevio.app.model.DeleteMoment
import io.reactivex.android.schedulers.AndroidSchedulers
import org.jetbrains.anko.alert

/**
 * Draws a moment: its author, text, pictures and time, its like and comment counts, with its
 * comments below; the like count likes it, a tap asks to comment on it; the author's own moment
 * offers its delete (delete_moment), which is posted as [DeleteMoments]. [showUser] shows the
 * author, [commentable] allows the tap.
 */
class ItemMomentsView(
    private val activity: Activity,
    private val showUser: Boolean,
    private val commentable: Boolean
) : SimpleItemView<ItemMomentsViewModel> {

    override fun layoutId(): Int = R.layout.item_moments

    override fun bind(viewHolder: ItemViewHolder, viewModel: ItemMomentsViewModel, position: Int) {
        val view = viewHolder.itemView
        // The subscription is kept in the holder's disposables; state is observed on the main
        // thread because show touches views.
        viewHolder.disposables().add(viewModel.state().observeOn(AndroidSchedulers.mainThread()).subscribe {
            show(viewHolder, it)
        })
        view.findViewById<TextView>(R.id.momentsLike).setOnClickListener {
            // Sends the model as it is now; the view model then decides the new liked state and
            // count.
            viewModel.actions().onNext(MomentsLiked(viewModel.currentModel()))
        }
        view.findViewById<TextView>(R.id.momentsDelete).setOnClickListener {
            // Read at tap time, so it is the latest model and not the one from bind.
            val model = viewModel.currentModel()
            activity.alert(R.string.sure_to_delete) {
                positiveButton(R.string.delete) {
                    ApiClient.request(DeleteMoment(model.ownerId, model.momentsId), object : ResponseCallback {
                        // Success only posts DeleteMoments with the model; this view does not
                        // remove the row itself.
                        override fun onSuccess(response: String) = EventBus.post(DeleteMoments(model))

                        override fun onFailure(code: String, message: String) =
                            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                    })
                }
                negativeButton(R.string.cancel) { }
            }.show()
        }
    }

    private fun show(viewHolder: ItemViewHolder, model: ItemMomentsModel) {
        val view = viewHolder.itemView
        val avatar = view.findViewById<ImageView>(R.id.momentsAvatar)
        avatar.visibility = if (showUser) View.VISIBLE else View.GONE
        if (showUser) GlideBuilder(avatar, model.avatar).apply { enableCircleCrop() }.load()
        // Without the author, the name line shows the moment's time instead.
        view.findViewById<TextView>(R.id.momentsUser).text = if (showUser) model.username else model.time
        view.findViewById<TextView>(R.id.momentsContent).text = model.content
        val images = view.findViewById<LinearLayout>(R.id.momentsImages)
        // Cleared first, because a redraw or a recycled row would otherwise stack pictures.
        images.removeAllViews()
        model.images.forEach {
            // Each picture is an 80dp square.
            val size = DimenUtil.dpToPx(80).toInt()
            images.addView(SimpleDraweeView(activity).apply {
                layoutParams = LinearLayout.LayoutParams(size, size)
                setImageURI(it)
            })
        }
        view.findViewById<TextView>(R.id.momentsLike).text = model.likeCount
        view.findViewById<TextView>(R.id.momentsLike).isSelected = model.liked
        view.findViewById<TextView>(R.id.momentsCommentCount).text = model.commentsCount
        // Shown only on the signed-in user's own moments; with no one signed in it stays hidden.
        view.findViewById<TextView>(R.id.momentsDelete).visibility =
            if (model.ownerId == UserService.currentUser()?.user_id) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.momentsComments).text =
            model.comments.joinToString("\n") { "${it.userName}: ${it.content}" }
        // A null listener when not commentable clears one left from an earlier bind; the position
        // is read at tap time.
        view.setOnClickListener(if (commentable) View.OnClickListener {
            EventBus.post(ClickItemMomentsModelComment(model, viewHolder.bindingAdapterPosition, view))
        } else null)
    }
}
