/*
 * Binds one meetup post row in a list and turns its apply button into the entry point for a
 * private chat. createViewHolder styles the apply button once per holder. bind fills the avatar,
 * nickname, text, wanted type, up to three images and location for each item. The apply flow needs
 * a UserDetail for the post's author. It takes that detail from the request cache or fetches it,
 * and a ToggleLike subscription keeps the cached copy current. Every subscription is added to the
 * holder's disposables, so it ends with the holder.
 */
package com.ixbeno.items.meetup

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.belnovia.AutoDisposer
import com.belnovia.recyclerviewmodel.ItemViewHolder
import com.belnovia.recyclerviewmodel.SimpleItemView
import com.torririx.base.util.ex.DimenUtil
import com.torririx.base.util.ex.EventBus
import com.torririx.base.util.ex.catchError
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.ViewIds
import com.ixbeno.content.response.UserDetail
import com.ixbeno.network.request.UserDetailRequest
import com.ixbeno.ui.common.UserProfileActivity
import com.ixbeno.utils.ToggleLike
import com.ixbeno.utils.extensions.GlideBuilder
import com.ixbeno.utils.extensions.showImages
import com.ixbeno.utils.rong.IMMessage
import com.ixbeno.utils.rong.IMUtil
import io.rong.message.TextMessage
import top.defaults.drawabletoolbox.DrawableBuilder

class ItemMeetupView : SimpleItemView<MeetupItemModel> {
    private val layoutId: Int = R.layout.item_meet_up

    override fun layoutId(): Int = layoutId

    /**
     * The rounded stroke background is built once when the holder is created, so every later bind
     * of that holder reuses it instead of rebuilding it.
     */
    override fun createViewHolder(view: View, parent: ViewGroup): ItemViewHolder {
        val apply = view.findViewById<Button>(ViewIds.apply)
        DrawableBuilder().apply {
            strokeWidth(DimenUtil.dpToPx(2).toInt())
            strokeColor(DimenUtil.getColor(R.color.c1))
            solidColor(DimenUtil.getColor(R.color.c6))
            rounded()
        }.build().also { apply.background = it }

        return super.createViewHolder(view, parent)
    }

    override fun bind(viewHolder: ItemViewHolder, viewModel: MeetupItemModel, index: Int) {
        val itemView = viewHolder.itemView
        val model = viewModel.currentModel()

        itemView.findViewById<Button>(ViewIds.apply).apply {
            val currentUser = UserService.currentUser()
            // The poster cannot apply to their own meetup, so the button is hidden only when the
            // post's userId matches the signed-in user. With no signed-in user the ids differ and
            // the button stays visible.
            visibility = if (model.userId != currentUser?.user_id)
                View.VISIBLE else View.GONE
        }

        itemView.findViewById<ImageView>(ViewIds.avatar).apply {
            GlideBuilder(this, model.avatarUrl).apply {
                setPlaceholder(R.mipmap.ic_default_photo_circle)
                enableCircleCrop()
                load()
            }
            setOnClickListener {
                UserProfileActivity.start(itemView.context, model.userId)
            }
        }

        itemView.findViewById<TextView>(ViewIds.nickName).apply {
            text = model.nickName
        }

        itemView.findViewById<TextView>(ViewIds.content).apply {
            text = model.content
        }
        itemView.setOnClickListener {
            itemView.findViewById<TextView>(ViewIds.content).clearFocus()
        }

        itemView.findViewById<TextView>(ViewIds.lookingFor).apply {
            // typeId is a 1-based numeric string, so "2" selects index 1 of meetup_want_arr. It
            // must lie between 1 and the array size.
            text = DimenUtil.getStringArray(R.array.meetup_want_arr)[model.typeId.toInt() - 1]
        }

        val imageViews = listOf(
            itemView.findViewById<ImageView>(ViewIds.image1),
            itemView.findViewById<ImageView>(ViewIds.image2),
            itemView.findViewById<ImageView>(ViewIds.image3)
        )
        // With no images all three views collapse (GONE). Otherwise all start INVISIBLE and keep
        // their space, and zip pairs only the first min(3, images.size) views. For example, two
        // images make image1 and image2 VISIBLE while image3 stays INVISIBLE.
        imageViews.onEach {
            if(model.images.isEmpty()) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.INVISIBLE
            }
        }.zip(model.images).forEachIndexed { index, pair ->
            pair.first.visibility = View.VISIBLE
            GlideBuilder(pair.first, pair.second).apply {
                setPlaceholder(R.mipmap.ic_default_sudy_light_big)
                load()
            }
            pair.first.setOnClickListener {
                // The viewer gets the full image list, all three views and the tapped position.
                pair.first.context.showImages(model.images, imageViews, index)
            }
        }

        val detailRequest = UserDetailRequest(model.userId)
        // This local var is shared by the ToggleLike subscriber and the click handler below. It
        // starts from the request cache and is null when nothing is cached.
        var cachedDetail: UserDetail? = detailRequest.readFromCache() as UserDetail?

        val onDetail: (UserDetail) -> Unit = {
            val permission = UserService.messagePermission()
            if (permission.isAllowed() || (UserService.isVip() && it.is_like_me == "1" && it.is_follow == "1")) {
                // The preset greeting is sent only once per user and meetup type
                val localSettings = UserService.preferences()?.getStringSet("meet_up_${model.userId}") ?: emptySet()
                // The stored set holds the typeIds already greeted for this user. Once typeId "3"
                // is added, a later tap skips the greeting and only opens the chat. If preferences
                // are null, the set is empty and the greeting is sent without being recorded.
                if (model.typeId !in localSettings) {
                    val message = DimenUtil.getStringArray(R.array.meetup_message_arr)[model.typeId.toInt() - 1]
                    IMMessage.sendPrivateMessage(model.userId, TextMessage(message), message)
                    UserService.preferences()?.edit()?.also { editor ->
                        val set = localSettings.toMutableSet()
                        set += model.typeId
                        editor.putStringSet("meet_up_${model.userId}", set)
                        editor.apply()
                    }
                }
                // The chat opens whether or not a greeting was sent on this tap.
                IMUtil.startPrivateChat(
                    itemView.context,
                    model.userId,
                    model.nickName
                )
            } else {
                // The denial path receives the holder's disposables, so any work it starts is
                // cleared together with the holder.
                permission.show(itemView.context, 5, model.userId, viewHolder.disposables())
            }
        }

        // Only like toggles for this row's user are handled. Each one replaces cachedDetail, so
        // is_like_me is current when apply is tapped later.
        val toggleLikeDisposable = EventBus.observe(ToggleLike::class.java)
            .filter {
                it.userId == model.userId
            }
            .subscribe {
                cachedDetail = detailRequest.refreshDetail(it.isLike)
            }
        AutoDisposer.addTo(toggleLikeDisposable, viewHolder.disposables())

        itemView.findViewById<Button>(ViewIds.apply).apply {
            setOnClickListener {
                // A cached detail is used at once. Otherwise the fetched detail is stored before
                // onDetail runs, so later taps skip the network.
                cachedDetail?.also {
                    onDetail(it)
                } ?: run {
                    val requestDisposable = detailRequest.request().catchError()
                        .subscribe {
                            cachedDetail = it
                            onDetail(it)
                        }
                    AutoDisposer.addTo(requestDisposable, viewHolder.disposables())
                }
            }
        }

        itemView.findViewById<TextView>(ViewIds.location).apply {
            text = model.location
            // An empty location hides the label, so no blank line remains.
            visibility = if (model.location != "") View.VISIBLE else View.GONE
        }
    }
}
