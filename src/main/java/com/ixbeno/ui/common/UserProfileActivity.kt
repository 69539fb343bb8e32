/*
 * Shows one user's profile as a scrolling list and handles the actions a viewer can take from it.
 * Pages of ProfileData come from the shared ProfileRequest: createViewModel turns a profile page
 * into the header items, a stories page into a story block, and a moments page into moments items,
 * and createItemView picks the view for each item. Chat, sugar and contact actions arrive as
 * button clicks or EventBus events and pass through checkPermission and runIfNotBlocked before
 * anything opens. Other events can refresh the page, remove deleted moments or stories, show
 * toasts, or close the screen when this user is blocked. Every subscription is added to
 * disposables.
 */
package com.ixbeno.ui.common

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager

import com.belnovia.AutoDisposer
import com.belnovia.recyclerviewmodel.ItemRecyclerView
import com.belnovia.recyclerviewmodel.BaseViewModel
import com.belnovia.recyclerviewmodel.ListModel
import com.belnovia.recyclerviewmodel.Refresh
import com.belnovia.recyclerviewmodel.RemoveItemsMutation
import com.afollestad.materialdialogs.MaterialDialog
import com.andrognito.flashbar.Flashbar
import com.google.gson.Gson
import com.torririx.base.util.ShowFailedToast
import com.torririx.base.util.ShowSuccessToast
import com.torririx.base.util.ex.navigationBarHeight
import com.torririx.base.util.ex.catchError
import com.torririx.base.util.ex.statusBarHeight
import com.torririx.base.util.ex.ClipboardUtil
import com.torririx.base.util.ex.DimenUtil
import com.torririx.base.util.ex.EventBus
import com.jakewharton.rxbinding3.recyclerview.scrollEvents
import com.jakewharton.rxbinding3.recyclerview.scrollStateChanges
import com.jakewharton.rxbinding3.view.clicks
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.content.other.ProfileData
import com.ixbeno.content.response.Moments
import com.ixbeno.content.response.UserDetail
import com.ixbeno.content.response.UserProfile
import com.ixbeno.dialog.ContactInfoDialog
import com.ixbeno.dialog.ProfileMenuDialog
import com.ixbeno.dialog.SendSugarDialog
import com.ixbeno.dialog.dialogP
import com.ixbeno.items.moments.ItemMomentsCommentModel
import com.ixbeno.items.moments.ItemMomentsModel
import com.ixbeno.items.moments.ItemMomentsView
import com.ixbeno.items.moments.ItemMomentsViewModel
import com.ixbeno.items.moments.viewModel
import com.ixbeno.items.profile.ItemProfileActionView
import com.ixbeno.items.profile.ItemProfileActionViewModel
import com.ixbeno.items.profile.ItemProfileAvatarView
import com.ixbeno.items.profile.ItemProfileAvatarViewModel
import com.ixbeno.items.profile.ItemProfileBaseInfoView
import com.ixbeno.items.profile.ItemProfileBaseInfoViewModel
import com.ixbeno.items.profile.ItemProfileBioViewModel
import com.ixbeno.items.profile.ItemProfileDetailViewModel
import com.ixbeno.items.profile.ItemProfileExtraViewModel
import com.ixbeno.items.profile.ItemProfileFrailyViewModel
import com.ixbeno.items.profile.ItemProfileInfoView
import com.ixbeno.items.profile.ItemProfileInfoViewModel
import com.ixbeno.items.profile.ItemProfileJoinDateView
import com.ixbeno.items.profile.ItemProfileJoinDateViewModel
import com.ixbeno.items.profile.ItemProfileLanguageViewModel
import com.ixbeno.items.profile.ItemProfileLocationView
import com.ixbeno.items.profile.ItemProfileLocationViewModel
import com.ixbeno.items.profile.ItemProfileLookingViewModel
import com.ixbeno.items.profile.ItemProfileMomentsTitleViewModel
import com.ixbeno.items.profile.ItemProfileMomentsView
import com.ixbeno.items.profile.ItemProfileMomentsViewModel
import com.ixbeno.items.profile.ItemProfileNormalInfoView
import com.ixbeno.items.profile.ItemProfileNormalInfoViewModel
import com.ixbeno.items.profile.ItemProfileOccupationViewModel
import com.ixbeno.items.profile.ItemProfileOutsideViewModel
import com.ixbeno.items.profile.ItemProfilePersonalViewModel
import com.ixbeno.items.profile.ItemProfileQuestionView
import com.ixbeno.items.profile.ItemProfileQuestionViewModel
import com.ixbeno.items.profile.ItemProfileRelationView
import com.ixbeno.items.profile.ItemProfileRelationViewModel
import com.ixbeno.items.profile.ItemProfileSeekingViewModel
import com.ixbeno.items.profile.ItemProfileStoryTitleViewModel
import com.ixbeno.items.profile.ItemProfileStoryView
import com.ixbeno.items.profile.ItemProfileStoryViewModel
import com.ixbeno.items.profile.ItemProfileSummaryViewModel
import com.ixbeno.items.profile.ItemProfileTextView
import com.ixbeno.items.profile.ItemProfileTextViewModel
import com.ixbeno.items.profile.ItemProfileUsernameView
import com.ixbeno.items.profile.ItemProfileUsernameViewModel
import com.ixbeno.items.profile.ItemProfileVoiceView
import com.ixbeno.items.profile.ItemProfileVoiceViewModel
import com.ixbeno.items.profile.ProfileQuestion
import com.ixbeno.network.AesCipher
import com.ixbeno.network.ApiThrowable
import com.ixbeno.network.base.BaseRequest
import com.ixbeno.network.request.ProfileRequest
import com.ixbeno.network.request.UserDetailRequest
import com.ixbeno.network.request.contact.ViewContactRequest
import com.ixbeno.network.request.moments.UserMomentsRequest
import com.ixbeno.network.request.sugar.SugarListRequest
import com.ixbeno.ui.base.BaseLoadEvent
import com.ixbeno.ui.base.BaseRequestListActivity
import com.ixbeno.ui.base.SugarAnimFragment
import com.ixbeno.ui.chat.ChatActivity
import com.ixbeno.ui.me.EditProfileActivity
import com.ixbeno.utils.AnalyticsTracker as Analytics
import com.ixbeno.utils.AudioPlayer
import com.ixbeno.utils.BlockUserEvent
import com.ixbeno.utils.CacheFileStore
import com.ixbeno.utils.ClickItemMomentsCommentModel
import com.ixbeno.utils.ClickItemMomentsModelComment
import com.ixbeno.utils.ClickSendSugar
import com.ixbeno.utils.ClickToChat
import com.ixbeno.utils.DeleteMoments
import com.ixbeno.utils.EditProfileSuccess
import com.ixbeno.utils.InviteUserToVerify
import com.ixbeno.utils.LifecycleHelper
import com.ixbeno.utils.MomentsHelper
import com.ixbeno.utils.MomentsPublished
import com.ixbeno.utils.ParameterizedTypeImpl
import com.ixbeno.utils.ProfileShowAnim
import com.ixbeno.utils.RefreshProfile
import com.ixbeno.utils.RequestContact
import com.ixbeno.utils.RequestSudyDetailFailed
import com.ixbeno.utils.SetBoolean
import com.ixbeno.utils.StoryDeleted
import com.ixbeno.utils.enums.MessagePermission
import com.ixbeno.utils.enums.VerifyType
import com.ixbeno.utils.extensions.hideKeyboard
import com.ixbeno.utils.extensions.isSpecialUserId as isOfficialId
import com.ixbeno.utils.extensions.showKeyboard
import com.ixbeno.utils.extensions.withMinDuration
import com.prilevio.app.views.TranslateSquareLayout

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.File
import java.io.FileInputStream
import java.lang.reflect.Type
import java.util.UUID
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_profile.*

import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity

/**
 * Relies on the base list class to run the request, feed each page to createViewModel and apply
 * the mutations from transformMutation and the actions from transformEvent.
 */
class UserProfileActivity : BaseRequestListActivity<ProfileData>() {

    companion object {

        /**
         * The "data" extra key must match the one read by the userId property.
         */
        fun start(context: Context, userId: String) {
            context.startActivity<UserProfileActivity>("data" to userId)
        }
    }

    /**
     * Read from the intent on first access and then kept. Every event filter, request, dialog and
     * own-profile check in this class compares against this value.
     */
    private val userId by lazy {
        intent.getStringExtra("data")
    }

    /**
     * The moment the comment box is aimed at. The two click events in setupCommentInput set it,
     * and it is cleared 200 ms after the keyboard closes; while it is null, send does nothing.
     */
    private var momentsModel: ItemMomentsModel? = null

    /**
     * The comment being replied to, or null for a reply to the moment itself; in that case send
     * passes an empty commentId.
     */
    private var commentModel: ItemMomentsCommentModel? = null

    override val layoutId: Int = R.layout.activity_profile

    /**
     * Updated by every SetBoolean event. While true, runIfNotBlocked shows a dialog instead of
     * opening chat or the sugar dialog.
     */
    private var messageBlocked = false

    /**
     * One instance per activity. createRequest returns it and showNoData stops it, so both refer
     * to the same request.
     */
    private val request by lazy {
        ProfileRequest(userId)
    }

    /**
     * Added to animLayout only when the profile belongs to someone else; ProfileShowAnim events
     * play animations on it.
     */
    private val animFragment by lazy {
        SugarAnimFragment()
    }

    // Created again by profileViewModels for each profile page, so this must not be touched
    // before a profile page has arrived. profileViewModels puts this same instance first in the
    // list, and checkPermission reads it back.
    private lateinit var avatarViewModel: ItemProfileAvatarViewModel

    /**
     * Replaced on each profile page in createViewModel. Click handlers and contact requests check
     * isInitialized first, because they can fire before the first page arrives.
     */
    lateinit var profileModel: Pair<UserProfile, UserDetail>

    /**
     * Copied from the profile's sex_filter. checkPermission compares it with the strings "2" and
     * "3" against the viewer's sex.
     */
    private var sexFilter: String? = null

    // Whether the moments header item has already been added for the current profile
    private var momentsLoaded = false

    /**
     * Attached at the start of initView and detached in onDestroy before the base teardown.
     */
    private val helper = LifecycleHelper()

    /**
     * Returns false to the base class; the refreshes shown here come from the Refresh action built
     * in transformEvent.
     */
    override val refreshEnabled: Boolean
        get() = false

    /**
     * These empty overrides turn off the base class's layouts for these calls. showError reaches
     * the base error layout by calling super directly.
     */
    override fun showErrorLayout(view: View) {

    }

    override fun showNoDataLayout(view: View) {

    }

    override fun onTouch(event: MotionEvent) {
    }

    override fun onEvent(it: BaseLoadEvent) {
    }

    /**
     * Each listed code replaces the list with noDataLayout and picks its own text and image;
     * [ApiThrowable.DEACTIVATE_USER] changes only the image, so the text stays as set in the layout. Any other code,
     * including null, falls back to the base error layout, drawn inside noDataLayout.
     */
    private fun showError(errorCode: String?) {
        // Example: ME_BLOCK_THIS_USER hides the list and every action button, stops the request,
        // then sets the "me block other" text and the block image.
        when (errorCode) {
            ApiThrowable.DEACTIVATE_USER -> {
                showNoData()
                noDataImage.setImageResource(R.mipmap.ic_profile_no_data)
            }
            ApiThrowable.OTHER_BLOCK_ME -> {
                showNoData()
                noDataText.setText(R.string.profile_other_block_me)
                noDataImage.setImageResource(R.mipmap.ic_profile_block)
            }
            ApiThrowable.ME_BLOCK_THIS_USER -> {
                showNoData()
                noDataText.setText(R.string.profile_me_block_other)
                noDataImage.setImageResource(R.mipmap.ic_profile_block)
            }
            ApiThrowable.PROFILE_UNENABLE -> {
                showNoData()
                noDataText.setText(R.string.this_user_profile_is_currently_blocked_for_violating_the_terms)
                noDataImage.setImageResource(R.mipmap.ic_profile_no_data)
            }
            "50084" -> {
                showNoData()
                noDataText.setText(R.string.this_account_is_deleted)
                noDataImage.setImageResource(R.mipmap.ic_profile_no_data)
            }
            else -> super.showErrorLayout(noDataLayout)
        }
    }

    /**
     * Hides the list, message, sugar and edit controls together, so none can act on a profile that
     * failed to load. It then stops the shared request.
     */
    private fun showNoData() {
        recyclerView.visibility = View.GONE
        message.visibility = View.GONE
        sugar.visibility = View.GONE
        editBtn.visibility = View.GONE
        noDataLayout.visibility = View.VISIBLE
        request.stop()
    }

    /**
     * Sets up the bottom padding, the action buttons and the comment box. What it sets depends on
     * whether userId is the signed-in user.
     */
    override fun initView(bundle: Bundle?) {
        helper.attach(this)
        super.initView(bundle)
        Analytics.logProfileView()
        // The status bar is made transparent, so topLayout is padded by the status bar height to
        // stay below it. bottomBar is padded by the navigation bar height in the same way.
        lib.ui.statusbar.StatusBarHelper.setTransparent(this, 0)
        topLayout.setPadding(0, statusBarHeight(), 0, 0)
        val navigationBar = navigationBarHeight(this)
        bottomBar.setPadding(bottomBar.paddingLeft, bottomBar.paddingTop, bottomBar.paddingRight, navigationBar)
        // Viewing your own profile: editBtn opens profile editing, and sugar and message stay
        // hidden. Viewing someone else: editBtn opens the menu dialog.
        if (UserService.currentUser()?.user_id == userId) {
            editBtn.setImageResource(R.mipmap.btn_profile_edit)
            sugar.visibility = View.GONE
            message.visibility = View.GONE
            editBtn.setOnClickListener {
                if (::profileModel.isInitialized) {
                    // The user-check subscription goes into disposables, so it ends with the
                    // activity.
                    AutoDisposer.addTo(EditProfileActivity.requestUserCheck(this).subscribe(), disposables)
                }
            }
            // The list's bottom padding is 60 dp plus half the navigation bar. For example, 180 px
            // from dpToPx(60) and a 126 px bar give 180 + 63 = 243 px; integer division drops any
            // odd pixel.
            val bottom = DimenUtil.dpToPx(60).toInt() + navigationBarHeight(this) / 2
            recyclerView.setPadding(
                recyclerView.paddingLeft,
                recyclerView.paddingTop,
                recyclerView.paddingRight,
                bottom
            )
        } else {
            // A larger 106 dp reserve applies when the sugar and message buttons are shown.
            val bottom = DimenUtil.dpToPx(106).toInt() + navigationBarHeight(this) / 2
            recyclerView.setPadding(
                recyclerView.paddingLeft,
                recyclerView.paddingTop,
                recyclerView.paddingRight,
                bottom
            )
            // The animation fragment is committed only in this branch. ProfileShowAnim events
            // later call play on it.
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.animLayout, animFragment)
            transaction.commit()
            editBtn.setImageResource(R.mipmap.btn_profile_more)
            sugar.visibility = View.VISIBLE
            message.visibility = View.VISIBLE
            editBtn.setOnClickListener {
                if (::profileModel.isInitialized) {
                    ProfileMenuDialog(this, profileModel).show()
                }
            }
        }

        // Runs after both branches because it may hide editBtn for an official user id, overriding
        // what was set above.
        updateUserIdButton()

        backBtn.setOnClickListener {
            onBackPressed()
        }

        // Sends only when a target moment is set by a click event and the text is non-empty.
        // MomentsHelper receives the moment, its owner, the optional comment id and the text.
        send?.setOnClickListener {
            val moments = momentsModel
            val comment = commentModel
            val content = edit?.text.toString()
            if (moments != null && content.isNotEmpty()) {
                MomentsHelper.makeComment(
                    this,
                    moments.momentsId,
                    moments.ownerId,
                    comment?.commentId ?: "",
                    content
                )
            }
        }

        // The send button starts hidden; the watcher below shows it once the box holds at least
        // one character.
        send?.let { it.isVisible = false }

        edit?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                send?.let { it.isVisible = editable!!.length > 0 }
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Any change of scroll state hides the keyboard. The keyboard listener in
        // setupCommentInput then clears the comment target.
        AutoDisposer.addTo(
            recyclerView.scrollStateChanges()
                .subscribe { hideKeyboard() },
            disposables
        )
    }

    /**
     * AudioPlayer is stopped in both onPause and onDestroy, so voice playback ends when the screen
     * is left.
     */
    override fun onDestroy() {
        AudioPlayer.stop()
        helper.detach()
        super.onDestroy()
    }

    override fun onPause() {
        AudioPlayer.stop()
        super.onPause()
    }

    /**
     * Runs function only if two checks pass in order; otherwise it shows why and returns. action
     * is passed to permission.show; the chat path uses 1 and the sugar path uses 2.
     */
    private fun checkPermission(
        permission: MessagePermission,
        action: Int,
        function: () -> Unit
    ) {
        // Blocks when the permission is not allowed and the viewer is either not VIP or the avatar
        // model says messaging is off. So a VIP with canMessage true passes even without the
        // permission. avatarViewModel is read only when the permission fails and the viewer is
        // VIP, and then it needs a profile page to have arrived.
        if (!permission.isAllowed() &&
            (!UserService.isVip() || !avatarViewModel.currentModel().canMessage)
        ) {
            permission.show(this, action, userId, disposables)
            return
        }
        // A male viewer with sexFilter "3", or a non-male viewer with "2", gets an explanatory
        // dialog instead of the action.
        if (UserService.isMale && sexFilter == "3"
            || !UserService.isMale && "2" == sexFilter
        ) {
            MaterialDialog(this)
                .title(R.string.oops)
                .message(if (UserService.isMale) R.string.sex_filter_content_female else R.string.sex_filter_content_male)
                .positiveButton(R.string.got_it_up)
                .show()
            return
        }
        function()
    }

    /**
     * The blocked dialog's subscription goes into disposables, and function is skipped entirely.
     */
    private fun runIfNotBlocked(function: () -> Unit) {
        if (messageBlocked) {
            AutoDisposer.addTo(
                dialogP(
                    R.string.cannot_proceed,
                    DimenUtil.getString(R.string.this_user_blocked_receiving_messages)
                ).subscribe(),
                disposables
            )
            return
        }
        function()
    }

    /**
     * Applies two separate rules. An official profile id hides editBtn. An official viewer id
     * shows the viewed user's id as a button that copies it.
     */
    private fun updateUserIdButton() {
        if (userId.isOfficialId()) {
            editBtn.visibility = View.GONE
        }
        val ownUserId = UserService.currentUser()?.user_id
        if (ownUserId != null && ownUserId.isOfficialId()) {
            userIdButton.text = userId
            userIdSpace.visibility = View.VISIBLE
            userIdButton.visibility = View.VISIBLE
            userIdButton.setOnClickListener {
                ClipboardUtil.copy(userId)
                // The success toast posted here appears through the ShowSuccessToast subscription
                // in initBinding, 1.5 s later.
                EventBus.post(ShowSuccessToast(DimenUtil.getString(R.string.already_copied_to_clipboard)))
            }
            return
        }
        userIdButton.visibility = View.GONE
        userIdSpace.visibility = View.GONE
    }

    /**
     * The keyboard listener is the only place that hides editLayout and brings sugar and message
     * back. The two click subscriptions open the box and aim it at a moment or a comment.
     */
    private fun setupCommentInput() {
        KeyboardVisibilityEvent.setEventListener(this, object : KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(isOpen: Boolean) {
                // On close, the text, the hint and both targets are reset 200 ms later rather than
                // at once.
                if (!isOpen) {
                    Handler().postDelayed({
                        edit.setText("")
                        edit.hint = DimenUtil.getString(R.string.tap_a_comment)
                        momentsModel = null
                        commentModel = null
                    }, 200L)
                }
                editLayout.visibility = if (isOpen) View.VISIBLE else View.GONE
                // Sugar and message reappear only when the keyboard is closed and the profile is
                // not the viewer's own, matching the choice made in initView.
                sugar.visibility =
                    if (!isOpen && userId != UserService.currentUser()?.user_id) View.VISIBLE else View.GONE
                message.visibility =
                    if (!isOpen && userId != UserService.currentUser()?.user_id) View.VISIBLE else View.GONE
            }
        })

        // A tap on a moment's comment action sets the moment as the target and clears any comment
        // target, then opens the keyboard on edit.
        AutoDisposer.addTo(
            EventBus.observe(ClickItemMomentsModelComment::class.java)
                .filter { isShowTopBar }
                .subscribe { event ->
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    momentsModel = event.model
                    commentModel = null
                    editLayout.visibility = View.VISIBLE
                    showKeyboard(edit)
                    edit?.hint = DimenUtil.getString(R.string.tap_a_comment)
                    Handler().postDelayed({
                        // After 400 ms, the item's top is placed at height − view.bottom − 56 dp.
                        // Example: with height 2000, bottom 300 and 56 dp = 168 px, the offset is
                        // 1532, so the tapped point sits 56 dp above the list's bottom edge.
                        layoutManager.scrollToPositionWithOffset(
                            event.position,
                            -DimenUtil.dpToPx(56).toInt() - event.view.bottom + recyclerView.height
                        )
                    }, 400L)
                },
            disposables
        )

        // Replies to a comment are debounced by 200 ms, so only the last of several quick taps
        // counts. Debounce emits off the main thread, hence the observeOn before the filter.
        AutoDisposer.addTo(
            EventBus.observe(ClickItemMomentsCommentModel::class.java)
                .debounce(200L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter { isShowTopBar }
                .subscribe { event ->
                    momentsModel = event.model
                    commentModel = event.comment
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    editLayout.visibility = View.VISIBLE
                    showKeyboard(edit)
                    // The hint names the comment's author, so the user can see who the reply goes
                    // to.
                    edit?.hint = "@" + event.comment.userName
                    Handler().postDelayed({
                        layoutManager.scrollToPositionWithOffset(
                            event.position,
                            -DimenUtil.dpToPx(56).toInt() - event.bottom + recyclerView.height
                        )
                    }, 400L)
                },
            disposables
        )
    }

    /**
     * Wires the comment box first, then every event and click subscription. Each one is tracked in
     * disposables.
     */
    override fun initBinding() {
        super.initBinding()

        setupCommentInput()

        // Keeps the avatar header translated while the list scrolls
        AutoDisposer.addTo(
            recyclerView.scrollEvents()
                .map {
                    // Emits only while position 0 is the first visible item, which
                    // profileViewModels fills with the avatar item. Its itemView.top, zero or
                    // negative while scrolled, is handed to the avatar layout. Once that item
                    // leaves the top, no more updates are sent.
                    recyclerView.layoutManager
                }
                .cast(LinearLayoutManager::class.java)
                .map { layoutManager -> layoutManager.findFirstVisibleItemPosition() }
                .filter { index -> index == 0 }
                .subscribe { index ->
                    recyclerView.findViewHolderForAdapterPosition(index)?.let { holder ->
                        holder.itemView?.find<TranslateSquareLayout>(R.id.avatarLayout)?.setScrollTop(
                            holder.itemView.top)
                    }
                },
            disposables
        )

        // Load failures reported for this user id pass their code to showError; failures for other
        // ids are ignored.
        AutoDisposer.addTo(
            EventBus.observe(RequestSudyDetailFailed::class.java)
                .filter { it.userId == userId }
                .map {
                    it.code
                }
                .subscribe {
                    showError(it)
                },
            disposables
        )

        // The ClickToChat event and the message button share one path: checkPermission with action
        // 1, then the block check, then ChatActivity.
        AutoDisposer.addTo(
            Observable.merge<Any>(
                EventBus.observe(ClickToChat::class.java),
                message.clicks()
            )
                .subscribe {
                    checkPermission(
                        MessagePermission.Chat,
                        1
                    ) {
                        runIfNotBlocked {
                            ChatActivity.start(this, userId)
                        }
                    }
                },
            disposables
        )

        // Same gate as chat but with action 2, ending in the sugar dialog for this user.
        AutoDisposer.addTo(
            Observable.merge<Any>(
                EventBus.observe(ClickSendSugar::class.java),
                sugar.clicks()
            )
                .subscribe {
                    checkPermission(
                        MessagePermission.Sugar,
                        2
                    ) {
                        runIfNotBlocked {
                            SendSugarDialog(this, userId).show()
                        }
                    }
                },
            disposables
        )

        // A verification invite skips checkPermission and only checks messageBlocked before
        // opening chat.
        AutoDisposer.addTo(
            EventBus.observe(InviteUserToVerify::class.java)
                .subscribe {
                    runIfNotBlocked {
                        ChatActivity.start(this, userId)
                    }
                },
            disposables
        )

        // Events are dropped until a profile page has arrived. concatMap runs one contact request
        // at a time in arrival order, and each result is mapped back to the coins it was requested
        // with.
        val contactRequests = EventBus.observe(RequestContact::class.java)
            .filter {
                ::profileModel.isInitialized
            }
            .concatMap { request ->
                ViewContactRequest(
                    this,
                    userId,
                    request.coins
                ).request()
                    .withMinDuration(150)
                    .map { request.coins }
            }

        // After a contact view, the cached state info is cleared and fetched again, then the coin
        // count is fetched, in that order. Only after all three does the dialog open on the main
        // thread.
        AutoDisposer.addTo(
            contactRequests
                .catchError(
                    true
                )
                .doOnNext {
                    UserService.clearStateInfo()
                }
                .concatMap {
                    UserService.requestStateInfo()
                }
                .concatMap {
                    UserService.fetchCoinNumber()
                }
                .observeOn(
                    AndroidSchedulers.mainThread()
                )
                .subscribe {
                    Analytics.logViewContact()
                    // User detail is requested again for this user.
                    UserDetailRequest(userId).request().subscribe()
                    ContactInfoDialog(
                        this,
                        profileModel.second.contact_info,
                        UserService.stateInfo?.contact_remaining_views?.toIntOrNull() ?: 0
                    ).show()
                },
            disposables
        )

        // Plays the first cached sugar whose is_function_sugar is "1", with the event's amount; if
        // there is none, nothing plays.
        AutoDisposer.addTo(
            EventBus.observe(ProfileShowAnim::class.java)
                .subscribe { event ->
                    val functionSugar = SugarListRequest.cachedList().firstOrNull { it.is_function_sugar == "1" }
                    if (functionSugar != null) {
                        animFragment.play(functionSugar, event.amount)
                    }
                },
            disposables
        )

        AutoDisposer.addTo(
            EventBus.observe(SetBoolean::class.java)
                .subscribe {
                    messageBlocked = it.value
                },
            disposables
        )

        // Success toasts wait 1.5 s off the main thread, then observeOn returns them to the main
        // thread to build a top Flashbar shown for 2.5 s in color c56.
        AutoDisposer.addTo(
            EventBus.observe(ShowSuccessToast::class.java)
                .filter { isShowTopBar }
                .delay(
                    1500L,
                    TimeUnit.MILLISECONDS
                )
                .observeOn(
                    AndroidSchedulers.mainThread()
                )
                .subscribe {
                    val builder = Flashbar.Builder(this)
                    builder.gravity(Flashbar.Gravity.TOP)
                    builder.duration(2500L)
                    builder.castShadow(false)
                    builder.backgroundColor(DimenUtil.getColor(R.color.c56))
                    builder.message(it.message)
                    builder.build().show()
                },
            disposables
        )

        // Same as the success toast but in color c55. Empty messages are dropped after the delay,
        // so no blank bar appears.
        AutoDisposer.addTo(
            EventBus.observe(ShowFailedToast::class.java)
                .filter { isShowTopBar }
                .delay(
                    1500L,
                    TimeUnit.MILLISECONDS
                )
                .observeOn(
                    AndroidSchedulers.mainThread()
                )
                .filter {
                    it.message.isNotEmpty()
                }
                .subscribe {
                    val builder = Flashbar.Builder(this)
                    builder.gravity(Flashbar.Gravity.TOP)
                    builder.duration(2500L)
                    builder.castShadow(false)
                    builder.backgroundColor(DimenUtil.getColor(R.color.c55))
                    builder.message(it.message)
                    builder.build().show()
                },
            disposables
        )

        // When this user is blocked, a success toast is posted after 200 ms and the activity
        // finishes at once.
        AutoDisposer.addTo(
            EventBus.observe(BlockUserEvent::class.java)
                .subscribe {
                    if (it.userId == userId) {
                        Handler().postDelayed({
                            EventBus.post(ShowSuccessToast(DimenUtil.getString(R.string.blocked_successfully)))
                        }, 200L)
                        finish()
                    }
                },
            disposables
        )
    }

    /**
     * A page carries a profile, stories or moments, checked in that order. A profile page resets
     * momentsLoaded, so the next moments page adds its title again. The moments branch reads
     * this.model, so it requires a profile page to have arrived first. The parameter named model
     * shadows the property, hence the explicit this.profileModel.
     */
    override fun createViewModel(page: Int, model: ProfileData): Observable<BaseViewModel<out com.belnovia.ListItem>> {
        // Example: the first page carries a profile and yields the full header. A later moments
        // page adds the moments title once, then the moments item.
        val profile = model.profile
        val stories = model.stories
        val moments = model.moments
        if (profile != null) {
            momentsLoaded = false
            this.profileModel = profile
            sexFilter = this.profileModel.first.sex_filter
            return profileViewModels()
        }
        if (stories != null) {
            // An empty stories list yields nothing. A non-empty one yields the story title, then
            // one story item that holds the whole list.
            return Observable.concat<BaseViewModel<out com.belnovia.ListItem>>(
                if (stories.isNotEmpty()) Observable.just(ItemProfileStoryTitleViewModel()) else Observable.empty(),
                if (stories.isNotEmpty()) Observable.just(ItemProfileStoryViewModel(stories)) else Observable.empty()
            )
        }
        return if (moments != null) {
            Observable.concat<BaseViewModel<out com.belnovia.ListItem>>(
                if (!momentsLoaded) {
                    // Reads this.profileModel, so it fails if no profile page has arrived.
                    // momentsLoaded is set only when the title is actually emitted.
                    Observable.just(ItemProfileMomentsTitleViewModel(this.profileModel.second))
                        .doOnNext { momentsLoaded = true }
                } else {
                    Observable.empty()
                },
                Observable.just(moments.viewModel)
            )
        } else {
            Observable.empty()
        }
    }

    /**
     * Builds the profile items in display order. avatarViewModel is stored here and placed first,
     * so that checkPermission and the scroll listener find it.
     */
    private fun profileViewModels(): Observable<BaseViewModel<out com.belnovia.ListItem>> {
        avatarViewModel = ItemProfileAvatarViewModel(profileModel.first, profileModel.second)
        val list = mutableListOf<BaseViewModel<out com.belnovia.ListItem>>(
            avatarViewModel,
            ItemProfileUsernameViewModel(profileModel.first, profileModel.second),
            ItemProfileVoiceViewModel(profileModel.second),
            ItemProfileDetailViewModel(profileModel.second),
            ItemProfileBaseInfoViewModel(profileModel.first),
            ItemProfileSummaryViewModel(profileModel.first, profileModel.second)
        )
        // Each self question's question_id is parsed as a decimal index into questions_arr; for
        // example, "2" picks the third entry. An id that is not a valid index would throw here.
        list.addAll(profileModel.second.self_questions.map { question ->
            ItemProfileQuestionViewModel(
                ProfileQuestion(
                    DimenUtil.getStringArray(R.array.questions_arr)[question.question_id.toInt()],
                    question.answer
                )
            )
        })
        list.addAll(
            listOf(
                ItemProfilePersonalViewModel(profileModel.first, profileModel.second),
                ItemProfileLookingViewModel(profileModel.second),
                ItemProfileLocationViewModel(profileModel.first),
                ItemProfileSeekingViewModel(profileModel.first, profileModel.second),
                ItemProfileOutsideViewModel(profileModel.second),
                ItemProfileOccupationViewModel(profileModel.first),
                ItemProfileLanguageViewModel(profileModel.second),
                ItemProfileFrailyViewModel(profileModel.second),
                ItemProfileExtraViewModel(profileModel.second)
            )
        )
        list.addAll(
            listOf(
                ItemProfileBioViewModel(profileModel.second),
                ItemProfileRelationViewModel(profileModel.first, profileModel.second),
                ItemProfileActionViewModel(profileModel.first, profileModel.second)
            )
        )
        // concat of single-item observables emits the items in exactly the list's order.
        return Observable.concat(list.map { Observable.just(it) })
    }

    /**
     * The `is` checks are tried top to bottom and the first match wins. Any view model matching
     * none of them gets ItemProfileUsernameView.
     */
    override fun createItemView(viewModel: BaseViewModel<out com.belnovia.ListItem>): ItemRecyclerView<*, *> {
        return if (viewModel is ItemProfileAvatarViewModel) {
            // A verify_type of "daddy_income" selects INCOME; any other value, null included,
            // selects BEAUTY.
            val type = if (profileModel.first.verify_type == "daddy_income") VerifyType.INCOME else VerifyType.BEAUTY
            ItemProfileAvatarView(type)
        } else when (viewModel) {
            is ItemProfileVoiceViewModel -> ItemProfileVoiceView()
            is ItemProfileBaseInfoViewModel -> ItemProfileBaseInfoView()
            is ItemProfileTextViewModel -> ItemProfileTextView()
            is ItemProfileNormalInfoViewModel -> ItemProfileNormalInfoView()
            is ItemProfileLocationViewModel -> ItemProfileLocationView()
            is ItemProfileInfoViewModel -> ItemProfileInfoView()
            is ItemProfileMomentsViewModel -> ItemProfileMomentsView()
            is ItemProfileActionViewModel -> ItemProfileActionView()
            is ItemProfileRelationViewModel -> ItemProfileRelationView()
            is ItemProfileJoinDateViewModel -> ItemProfileJoinDateView()
            is ItemMomentsViewModel -> ItemMomentsView(this, false, true)
            is ItemProfileQuestionViewModel -> ItemProfileQuestionView()
            is ItemProfileStoryViewModel -> ItemProfileStoryView()
            else -> ItemProfileUsernameView()
        }
    }

    /**
     * For each DeleteMoments event, this finds the list rows showing that moment, removes the
     * moment from the disk cache, and emits a mutation that removes those rows.
     */
    override fun transformMutation(): Observable<com.belnovia.Mutation> {
        val delete = EventBus.observe(DeleteMoments::class.java)
            .concatMap {
                val models = model.currentModel().items()
                    .map { viewModel ->
                        viewModel.currentModel()
                    }

                // Collects the row indexes of every ItemMomentsModel whose momentsId matches the
                // event; `it` here is the DeleteMoments event.
                val shouldClearIndexes = models
                    .mapIndexed { index, model ->
                        index to (model is ItemMomentsModel && it.model.momentsId == model.momentsId)
                    }
                    .filter { pair ->
                        pair.second
                    }.map { pair ->
                        pair.first
                    }.toMutableList()

                // Counts every moment currently in the list, so the code can tell whether the
                // deletion leaves none.
                val momentsModels = model.currentModel().items()
                    .map { viewModel ->
                        viewModel.currentModel()
                    }
                    .filterIsInstance<ItemMomentsModel>()

                if (shouldClearIndexes.isNotEmpty()) {
                    // Cached moments are stored encrypted on disk
                    val cacheKey = UserMomentsRequest(userId).cache()
                    var cached: List<Moments>? = null
                    if (cacheKey != null) {
                        val dirName = cacheKey.dirName
                        val fileKey = cacheKey.key
                        val dir = CacheFileStore.getCacheDir(dirName)
                        // If md5 returns null, a fresh random name matches no existing file, so
                        // the read is skipped and the cache starts empty.
                        val fileName = CacheFileStore.md5(fileKey) ?: UUID.randomUUID().toString()
                        val file = File(dir, fileName.toString())
                        try {
                            if (file.exists()) {
                                FileInputStream(file).use { stream ->
                                    val bytes = ByteArray(stream.available())
                                    stream.read(bytes)
                                    val type = ParameterizedTypeImpl(List::class.java, arrayOf<Type>(Moments::class.java))
                                    val gson = Gson()
                                    val decrypted = AesCipher(CacheFileStore.getKey(), CacheFileStore.getIv()).decrypt(bytes)
                                    cached = gson.fromJson(String(decrypted, Charsets.UTF_8), type)
                                }
                            }
                        } catch (e: Exception) {
                            if (file.exists()) {
                                file.delete()
                            }
                            e.printStackTrace()
                        }
                    }
                    val cachedMoments = cached?.toMutableList() ?: mutableListOf()
                    cachedMoments.removeAll { moments ->
                        moments.moment_id == it.model.momentsId
                    }
                    // The filtered list is saved even when the deleted moment was not in the
                    // cache.
                    UserMomentsRequest(userId).cache()?.save(cachedMoments)
                    // Drop the moments header as well when no moments remain
                    if (momentsModels.size == shouldClearIndexes.size) {
                        shouldClearIndexes.add(
                            shouldClearIndexes.first() - 1
                        )
                    }
                    Observable.just(RemoveItemsMutation(shouldClearIndexes))
                } else {
                    Observable.empty()
                }
            }
        // The base mutations still flow; the deletions are merged alongside them.
        return Observable.merge(super.transformMutation(), delete)
    }

    /**
     * Returns the shared instance, so showNoData stops the same request that loads pages.
     */
    override fun createRequest() = request

    override fun transformEvent(): Observable<com.belnovia.ActionSink> {
        // Refreshes on RefreshProfile for this user, on EditProfileSuccess only when this is the
        // viewer's own profile, and on any successful MomentsPublished.
        val refresh = Observable
            .merge<Any>(
                EventBus.observe(RefreshProfile::class.java)
                    .map {
                        it.userId
                    }
                    .filter {
                        it == userId
                    },
                EventBus.observe(EditProfileSuccess::class.java)
                    .filter {
                        userId == UserService.currentUser()?.user_id
                    },
                EventBus.observe(MomentsPublished::class.java)
                    .filter { it.success }
            )
            .map {
                Refresh
            }
            .doOnNext {
                // Reset here as well as on profile pages, so the refreshed moments get their title
                // again.
                momentsLoaded = false
            }
        // Deletion events within 250 ms collapse into one. After the last, the first story item's
        // inner list is checked; if it is empty, the mutation names only the story title's index.
        val delete = EventBus.observe(StoryDeleted::class.java)
            .debounce(
                250L,
                TimeUnit.MILLISECONDS
            )
            .concatMap { _ ->
                val model = items
                    .filterIsInstance<ItemProfileStoryViewModel>()
                    .firstOrNull()
                    ?.listViewModel
                if (model != null) {
                    val listModel = model.currentModel() as ListModel?
                    if (listModel != null) {
                        val list = listModel.items()
                        // Remove the story header once the story list is empty
                        if (list != null && list.isEmpty()) {
                            val index = items.indexOfFirst {
                                it is ItemProfileStoryTitleViewModel
                            }
                            return@concatMap if (index >= 0) {
                                Observable.just(RemoveItemsMutation(listOf(index)))
                            } else {
                                Observable.empty()
                            }
                        }
                    }
                }
                return@concatMap Observable
                    .empty<RemoveItemsMutation>()
            }
        return Observable.merge<com.belnovia.ActionSink>(refresh, delete)
    }
}
