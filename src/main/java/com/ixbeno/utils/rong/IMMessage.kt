/*
 * Connects the app to the RongIM chat kit, acting as its conversation-list, receive, location and
 * conversation-click listener. initListeners must run first: it registers this object with RongIM
 * and subscribes LocationSender to LocationInfo events on the app EventBus. Clicks are routed by
 * message type and the content's extra string to dialogs, profile and moments screens. Incoming
 * text and rich messages pass their extra to handleExtra, which refreshes or resets UserService
 * and coin state. AppDefaults.userId is shared state: onStartLocation opens the map for that user,
 * and LocationSender later sends the chosen location to it and clears it.
 */
package com.ixbeno.utils.rong

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.View
import com.belnovia.addTo
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItems
import com.torririx.base.util.LocationInfo
import com.torririx.base.util.ex.ClipboardUtil
import com.torririx.base.util.ex.DimenUtil
import com.torririx.base.util.ex.EventBus
import com.ixbeno.R
import com.ixbeno.UserService
import com.prilevio.app.model.RichPushUser as MessagePushUser
import com.prilevio.app.model.SendSugarRich
import com.ixbeno.dialog.SugarDialogs
import com.ixbeno.gson
import com.prilevio.app.activities.SociallyShareActivity
import com.ixbeno.ui.common.UserProfileActivity
import com.ixbeno.ui.me.MeFragment
import com.prilevio.app.activities.MomentNewsActivity
import com.ixbeno.utils.CoinManager
import com.ixbeno.utils.extensions.getApplication
import com.ixbeno.utils.extensions.isMomentsPush
import com.ixbeno.utils.extensions.isSpecialUserId
import com.ixbeno.utils.extensions.showPremiumDialog
import com.ixbeno.utils.location.AppDefaults
import io.reactivex.functions.Consumer
import io.rong.imkit.RongContext
import io.rong.imkit.RongIM
import io.rong.imkit.model.UIConversation
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.imlib.model.UserInfo
import io.rong.message.LocationMessage
import io.rong.message.RichContentMessage
import io.rong.message.TextMessage
import org.jetbrains.anko.startActivity

/**
 * Listen the messages from service
 */
object IMMessage: RongIM.ConversationListBehaviorListener, RongIMClient.OnReceiveMessageListener,
  RongIM.LocationProvider, RongIM.ConversationClickListener {

  /**
   * Registers each listener role of this object with RongIM; the EventBus subscription is added to
   * the application's disposables, so its lifetime follows that container.
   */
  fun initListeners() {
    // 发送选中的位置消息
    EventBus.observe(LocationInfo::class.java)
      .subscribe(LocationSender).addTo(getApplication().disposables)

    // 位置信息对接器
    RongIM.setLocationProvider(this)
    RongIM.getInstance().setMessageAttachedUserInfo(true)
    RongIM.setConversationListBehaviorListener(this)

    // 融云监听器
    RongIM.setOnReceiveMessageListener(this)
    RongIM.setConversationClickListener(this)
  }

  /**
   * Only targets passing isMomentsPush are taken over, opening MomentNewsActivity and returning
   * true; any other conversation returns false so the kit handles it.
   */
  override fun onConversationClick(context: Context, view: View?, uiConversation: UIConversation): Boolean {
    // 处理动态条消息
    if (uiConversation.conversationTargetId.isMomentsPush()) {
      context.startActivity<MomentNewsActivity>()
      return true
    }
    return false
  }

  /**
   * Returns true only for rich-content messages; location and text clicks act but still return
   * false, leaving the kit's default handling in place.
   */
  override fun onMessageClick(context: Context, view: View, message: Message): Boolean {
    val content = message.content
    when (content) {
      is LocationMessage -> {
        AppDefaults.openMapAt(context, content.lat, content.lng)
      }
      is TextMessage -> {
        // The extra is matched exactly, so a null or different extra does nothing.
        when (content.extra) {
          "need_renew_premium" -> {
            // The premium dialog needs an Activity; a context that is not one is skipped.
            val activity = context as? Activity
            if (activity != null) showPremiumDialog(activity)
          }
        }
      }
      is RichContentMessage -> {
        val extra = content.extra ?: ""
        // This check comes before the sender test, so a sugar message opens its dialog even when
        // the current user sent it; the whole extra is parsed as JSON into SendSugarRich.
        if (extra.contains("send_sugar")) {
          val sugarRichContent = gson.fromJson(extra, SendSugarRich::class.java)
          SugarDialogs.show(context, sugarRichContent.sugar_id)
          return true
        }

        // Messages sent by the current user stop here and skip the invite, premium and push-user
        // handling below.
        if (message.senderUserId == UserService.currentUser()?.user_id) return true

        // Exact matches run first, then the substring checks below run on their own, so an extra
        // of exactly "passed_by_admin" matches nothing here but still shows the share dialog with
        // false.
        when (extra) {
          "sudy_detail_invite_verify" -> {
            // Verified users get nothing; others go to verification if logged in, otherwise to
            // login.
            if (!UserService.isVerified()) {
              if (UserService.isLoggedIn()) {
                MeFragment.startVerification(context)
              } else {
                MeFragment.openLogin(context)
              }
            }
          }
          "need_renew_premium" -> {
            val activity = context as? Activity
            if (activity != null) showPremiumDialog(activity)
          }
        }

        // Substring tests on a JSON extra; the first matching key wins, and "tapit_match" is
        // tested before the admin and verification keys, so it takes precedence over them.
        if (extra.contains("push_user")) {
          val pushUser = gson.fromJson(extra, MessagePushUser::class.java)
          UserProfileActivity.start(context, pushUser.user_id)
        } else if (extra.contains("tapit_match")) {
          // 匹配消息无需处理
        } else if (extra.contains("passed_by_admin")) {
          SociallyShareActivity.SharePresenter.showDialog(context, false)
        } else if (extra.contains("income_verify_through") || extra.contains("beauty_verify_through"))
          SociallyShareActivity.SharePresenter.showDialog(context, true)
        return true
      }
    }

    return false
  }

  override fun onMessageLinkClick(p0: Context?, p1: String?, p2: Message?) = false

  /**
   * Always returns true, consuming the long click even when RongContext has no instance and no
   * menu is shown.
   */
  override fun onMessageLongClick(context: Context, view: View?, message: Message): Boolean {

    if (RongContext.getInstance() != null) {
      val messageContent = message.content
      if (messageContent is TextMessage) {

        // Text messages get two items, so index 0 copies and index 1 deletes; other types get a
        // single delete item and ignore the index.
        MaterialDialog(context).listItems(items = listOf(
            DimenUtil.getString(R.string.rc_dialog_item_message_copy),
            DimenUtil.getString(R.string.rc_dialog_item_message_delete)
        )) {_, index, _ ->
          when (index) {
            1 -> RongIM.getInstance().deleteMessages(intArrayOf(message.messageId),
                object : RongIMClient.ResultCallback<Boolean>() {
                  override fun onSuccess(b: Boolean?) {}
                  override fun onError(errorCode: RongIMClient.ErrorCode?) {}
                }
            )
            0 -> {
              // Copies the plain text body, not the extra.
              ClipboardUtil.copy(messageContent.content)
            }
          }
        }.show()
      } else {
        MaterialDialog(context).listItems(items = listOf(
            DimenUtil.getString(R.string.rc_dialog_item_message_delete)
        )) {_, _, _ ->
          RongIM.getInstance().deleteMessages(intArrayOf(message.messageId),
              object : RongIMClient.ResultCallback<Boolean>() {
                override fun onSuccess(b: Boolean?) {}
                override fun onError(errorCode: RongIMClient.ErrorCode?) {}
              }
          )
        }.show()
      }
    }
    return true
  }

  /**
   * Every path returns false; text and rich content only update local state from their extra, and
   * a null extra matches no branch in handleExtra.
   */
  override fun onReceived(message: Message, left: Int): Boolean {
    val messageContent = message.content
    when (messageContent) {
      is TextMessage -> messageContent.extra.handleExtra()
      is RichContentMessage -> messageContent.extra.handleExtra()
      else -> return false
    }
    return false
  }

  /**
   * The callback is not used; the picked location comes back as a LocationInfo event on the
   * EventBus and is sent by LocationSender to AppDefaults.userId.
   */
  override fun onStartLocation(context: Context, callback: RongIM.LocationProvider.LocationCallback) {
    AppDefaults.openMap(context, AppDefaults.userId)
  }


  /**
   * Returns true to mark the long click handled for special user ids and moments-push targets;
   * other conversations go to the kit.
   */
  override fun onConversationLongClick(context: Context?, view: View?, p2: UIConversation): Boolean {
    if (p2.conversationTargetId.isSpecialUserId() || p2.conversationTargetId.isMomentsPush())
      return true
    return false
  }

  /**
   * The id "3269" opens the moments screen instead of a profile; a null id opens nothing, and the
   * click is always reported as handled.
   */
  override fun onConversationPortraitClick(context: Context, p1: Conversation.ConversationType?, p2: String?): Boolean {
    if (p2 == "3269")
      context.startActivity<MomentNewsActivity>()
    else if (p2 != null) {
      UserProfileActivity.start(context, p2)
    }
    return true
  }

  /**
   * Same routing as the conversation portrait, but returns false after opening the screen.
   */
  override fun onUserPortraitClick(context: Context, p1: Conversation.ConversationType, p2: UserInfo, p3: String): Boolean {
    if (p2.userId == "3269") {
      context.startActivity<MomentNewsActivity>()
    } else UserProfileActivity.start(context, p2.userId)
    return false
  }

  override fun onConversationPortraitLongClick(context: Context?, p1: Conversation.ConversationType?,
                                               p2: String?) = false
  override fun onUserPortraitLongClick(context: Context?, p1: Conversation.ConversationType?,
                                       p2: UserInfo?, p3: String?) = false

  /**
   * Builds a LocationMessage from latitude, longitude, poi and the parsed uri, and sends it as a
   * private message to AppDefaults.userId; clearing the id afterwards ties each send to the
   * onStartLocation call before it.
   */
  private object LocationSender : Consumer<LocationInfo> {
    override fun accept(longLat: LocationInfo) {
      val locationMessage = LocationMessage
        .obtain(longLat.latitude, longLat.longitude, longLat.poi, Uri.parse(longLat.uri))

      RongIM.getInstance().sendLocationMessage(
        Message.obtain(AppDefaults.userId, Conversation.ConversationType.PRIVATE, locationMessage),
        null, null, null)
      AppDefaults.userId = ""
    }
  }

  // 有些消息附带信息,用于更新数据
  private fun String?.handleExtra() {
    // Maps extra keys to UserService and CoinManager updates, e.g. "purchase_premium_failed" calls
    // resetPremium; the coin and state requests are subscribed and added to UserService's
    // disposables.
    Log.e("jdoe", "doExtra   $this")
    // Unknown keys and null match no branch and change nothing.
    when(this) {
      "vote_out" -> UserService.resetVoteState()
      "vote_through" -> UserService.refreshUserState()
      "answer_reward_coin" -> CoinManager.getCoin()
        .subscribe().addTo(UserService.disposables())
      "answer_reward_vip" -> UserService.refreshUserState()
      "passed_by_admin" -> UserService.resetPassedState()
      "admin_edit_sex_or_type" -> UserService.resetSexOrType()
      "purchase_premium_success" -> UserService.refreshUserState()
      "purchase_premium_failed" -> UserService.resetPremium()
      "moments_forbidden_by_admin" -> {
        UserService.requestStateInfo()
          .subscribe()
          .addTo(UserService.disposables())
      }
      "income_verify_through" -> UserService.updateVerifyState(true)
      "income_verify_failed" -> UserService.updateVerifyState(false)
      "beauty_verify_through" -> UserService.updateVerifyState(true)
      "beauty_verify_failed" -> UserService.updateVerifyState(false)
      "change_beauty_verify_through" -> UserService.updateVerifyState(true)
      "change_beauty_verify_failed" -> UserService.resetBeautyVerifyChange()
    }
  }

  /**
   * Sends content as a private message to userId with push as the push content; when RongContext
   * has no instance nothing is sent, and the send callbacks take no action.
   */
  fun sendPrivateMessage(
    userId: String,
    message: MessageContent,
    push: String
  ) {
    if (RongContext.getInstance() != null) {
      val outgoingMessage = Message.obtain(
        userId, Conversation.ConversationType.PRIVATE, message
      )
      RongIM.getInstance().sendMessage(
        outgoingMessage, push, null,
        object : IRongCallback.ISendMessageCallback {
          override fun onAttached(message: Message?) {}
          override fun onSuccess(message: Message?) {}
          override fun onError(message: Message?, errorCode: RongIMClient.ErrorCode?) {}
        }
      )
    }
  }
}
