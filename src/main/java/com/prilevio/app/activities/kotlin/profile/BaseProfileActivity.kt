/*
 * Shows one user's profile as a RecyclerView list driven by ProfileViewModel, and wires the back,
 * edit/more, gift and message buttons to actions. initialize sets the list's layout manager and
 * mounts the gift animation fragment, and initBinding builds the adapter and subscribes to the
 * model state stream, RxBus events and button clicks before it pushes a LoadUserEvent built from
 * the intent extras. Every subscription there is kept in disposables. The gift, message and invite
 * paths each pass a blocked-messages check and a permission check. Membership, review and sex
 * checks then choose between opening a screen, showing a dialog or showing a paywall.
 */
package com.prilevio.app.activities.kotlin.profile

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import com.belnovia.addTo
import com.belnovia.bindTo
import com.belnovia.recyclerviewmodel.itemClicks
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItems
import com.jakewharton.rxbinding2.support.v7.widget.scrollEvents
import com.jakewharton.rxbinding2.view.clicks
import com.prilevio.app.R
import com.prilevio.app.SudyApplication
import com.prilevio.app.activities.EditProfileActivity
import com.prilevio.app.activities.ReportActivity
import com.prilevio.app.activities.SendGiftsActivity
import com.prilevio.app.activities.kotlin.BaseActivity
import com.prilevio.app.api.http.HttpK
import com.prilevio.app.bus.RxBus
import com.prilevio.app.bus.event.ClickInvite
import com.prilevio.app.bus.event.HideMessageEvent
import com.prilevio.app.bus.event.SugarSentEvent
import com.prilevio.app.dialogs.MessageDialog
import com.prilevio.app.dialogs.ProfileReviewDialog
import com.prilevio.app.dialogs.kotlin.UpgradeDialog
import com.prilevio.app.dialogs.kotlin.checkBeforeChat
import com.prilevio.app.dialogs.kotlin.showAlertDialog
import com.prilevio.app.dialogs.kotlin.showConfirmDialog
import com.prilevio.app.fragments.SendGiftAnimFragment
import com.prilevio.app.model.BaseContent
import com.prilevio.app.model.ProfileUser
import com.prilevio.app.model.kotlin.UploadRecommendStatistics
import com.prilevio.app.utils.AnalyticsUtils
import com.prilevio.app.utils.KeyboardUtils
import com.prilevio.app.utils.MessagePermission
import com.prilevio.app.utils.PermissionChecker
import com.prilevio.app.utils.SugarUtil
import com.prilevio.app.utils.ToastUtils
import com.prilevio.app.utils.kotlin.ProfileCleaner
import com.prilevio.app.utils.kotlin.ex.appString
import com.prilevio.app.utils.kotlin.ex.copyToClipboard
import com.prilevio.app.utils.kotlin.ex.currentUser
import com.prilevio.app.utils.kotlin.ex.observeEvents
import com.prilevio.app.utils.kotlin.ex.paywallDialog
import com.prilevio.app.utils.kotlin.ex.postEvent
import com.prilevio.app.views.TranslateSquareLayout
import io.rong.imkit.RongIM
import java.io.Serializable

/**
 * Generic arguments tie this screen to ProfileViewModel and its ProfileState stream, which the
 * mapper objects read (shouldFinish, userStatus).
 */
class BaseProfileActivity : BaseActivity<ProfileViewModel, ProfileState>() {

    override val layoutId = R.layout.activity_profile
    /**
     * Each activity instance creates its own view model, so profile state does not carry over
     * between screens.
     */
    override val viewModel = ProfileViewModel()

    companion object {

        // Set when the profile was opened from a recommendation; opening a chat is then reported.
        private var data3Flag: Boolean = false

        // Returns whatever value the most recently initialized profile screen wrote.
        fun getData3Flag() = data3Flag
    }

    /**
     * AnimFragmentFactory is itself a () -> SendGiftAnimFragment, so it serves directly as the
     * lazy initializer, and the activity holds one fragment instance.
     */
    private val animFragment: SendGiftAnimFragment by lazy(AnimFragmentFactory)

    override fun initialize(savedInstanceState: Bundle?) {
        // The scroll subscription keeps only LinearLayoutManager instances (ofType), so it needs
        // this manager type to emit anything.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this@BaseProfileActivity)
        // The commit also goes through after state has been saved, and the sugar subscription
        // checks isAdded before playing, since the fragment is attached asynchronously.
        supportFragmentManager.beginTransaction().replace(R.id.animLayout, animFragment).commitAllowingStateLoss()
        // This is a companion field, so every profile screen shares it. Opening a chat from this
        // screen reads this screen's own "data3" extra instead.
        data3Flag = intent.getBooleanExtra("data3", false)
    }

    override fun initBinding() {
        // The adapter observes listViewModel and asks AdapterFactory for a view per item model.
        val adapter = com.belnovia.recyclerviewmodel.RecyclerAdapter(viewModel.listViewModel, AdapterFactory)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // The extras "data", "data1" and "data2" carry the profile id, name and avatar, and each
        // is null when the extra is absent.
        val id = intent.getStringExtra("data")
        val name = intent.getStringExtra("data1")
        val avatar = intent.getStringExtra("data2")

        // Closes the screen as soon as a state arrives with shouldFinish set.
        viewModel.model
                .map(ModelReadyMapper).filter(BooleanPassMapper)
                .subscribe { finish() }.addTo(disposables)

        // Each scroll event asks for the first visible position, and only when that is 0 (header
        // still on screen) is the header's top offset passed to its avatar layout. Example: header
        // scrolled up by 120 px gives itemView.top = -120, so setScrollTop(-120).
        findViewById<RecyclerView>(R.id.recyclerView).scrollEvents()
                .map { findViewById<RecyclerView>(R.id.recyclerView).layoutManager }
                .ofType(LinearLayoutManager::class.java)
                .map(FirstVisibleItemMapper)
                .filter(ZeroPositionFilter).subscribe {
            val holder = findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(it)
            holder.itemView
                    ?.findViewById<TranslateSquareLayout>(com.ixbeno.R.id.avatarLayout)
                    ?.setScrollTop(holder.itemView.top)
        }.addTo(disposables)

        // The view model, not the activity, decides what a back click does.
        findViewById<ImageView>(R.id.backBtn).clicks().map(BackClickMapper)
                .bindTo(viewModel.action).addTo(disposables)

        // One button serves two roles: the editor for the viewer's own profile, and the more menu
        // for anyone else's, chosen by comparing the signed-in user_id with the profile id.
        findViewById<ImageView>(R.id.editBtn).clicks().subscribe {
            com.belnovia.recyclerviewmodel.ifNotNull(currentUser(), viewModel.profileInfo) { me, user ->
                if (me.user_id == user.id)
                    // The editor receives the loaded user and detail combined into a ProfileUser,
                    // sent as a Serializable extra.
                    com.belnovia.recyclerviewmodel.ifNotNull(viewModel.detail, viewModel.user) { detail, value ->
                        startActivity(Intent(this, EditProfileActivity::class.java)
                                .putExtra("data", ProfileUser(value, detail) as Serializable))
                    }
                else showMoreMenu()
            }
        }.addTo(disposables)

        // Toast and error events posted from anywhere in the app are shown against mainLayout
        // while this screen's subscriptions are alive.
        RxBus.getInstance().toObservable(ToastEvent::class.java).subscribe {
            ToastUtils.showMessage(findViewById<CoordinatorLayout>(R.id.mainLayout), it.info)
        }.addTo(disposables)

        RxBus.getInstance().toObservable(ErrorToastEvent::class.java).subscribe {
            ToastUtils.showError(findViewById<CoordinatorLayout>(R.id.mainLayout), it.info)
        }.addTo(disposables)

        findViewById<ImageView>(R.id.sugar).clicks()
                .subscribe { goToSendGiftsActivity() }
                .addTo(disposables)

        findViewById<ImageView>(R.id.message).clicks()
                .subscribe { goToMessageActivity() }
                .addTo(disposables)

        // The adapter reports a position, which is resolved against the list model's current
        // items, and only ItemClickEvent items go on to the consumer.
        adapter.itemClicks().map { viewModel.listViewModel.currentModel().items()[it] }
                .ofType(ItemClickEvent::class.java).subscribe(ItemClickConsumer)
                .addTo(disposables)

        // The amount played is read from the SugarUtil singleton at event time, not taken from the
        // event.
        RxBus.getInstance().toObservable(SugarSentEvent::class.java)
                .filter { animFragment.isAdded }
                .subscribe { animFragment.play(SugarUtil.getInstance().sugar) }
                .addTo(disposables)

        viewModel.model.map(ModelEnabledMapper).filter(BooleanPassFilter)
                .subscribe { finish() }.addTo(disposables)

        // Only non-Normal statuses pass, and distinctUntilChanged keeps repeated states with the
        // same status from rebuilding the overlay. Because Normal never passes, nothing here hides
        // the overlay once it is shown.
        viewModel.model.map(UserStatusMapper).filter(NormalStatusFilter).distinctUntilChanged().subscribe {
            findViewById<LinearLayout>(R.id.noDataLayout).visibility = View.VISIBLE

            when(it) {
                // Bloke, Unenable and Deleted also hide editBtn, while BlockMe keeps it.
                UserStatus.Bloke -> {
                    findViewById<TextView>(R.id.noDataText).setText(R.string.profile_me_block_other)
                    findViewById<ImageView>(R.id.noDataImage).setImageResource(R.mipmap.ic_profile_block)
                    findViewById<ImageView>(R.id.editBtn).visibility = View.GONE
                }
                UserStatus.BlockMe -> {
                    findViewById<TextView>(R.id.noDataText).setText(R.string.profile_other_block_me)
                    findViewById<ImageView>(R.id.noDataImage).setImageResource(R.mipmap.ic_profile_block)
                }
                UserStatus.Unenable -> {
                    findViewById<TextView>(R.id.noDataText).setText(R.string.this_user_profile_is_currently_blocked_for_violating_the_terms)
                    findViewById<ImageView>(R.id.noDataImage).setImageResource(R.mipmap.ic_profile_no_data)
                    findViewById<ImageView>(R.id.editBtn).visibility = View.GONE
                }
                UserStatus.Deleted -> {
                    findViewById<TextView>(R.id.noDataText).setText(R.string.this_account_is_deleted)
                    findViewById<ImageView>(R.id.noDataImage).setImageResource(R.mipmap.ic_profile_no_data)
                    findViewById<ImageView>(R.id.editBtn).visibility = View.GONE
                }
                else -> findViewById<ImageView>(R.id.noDataImage).setImageResource(R.mipmap.ic_profile_no_data)
            }
        }.addTo(disposables)

        // The signed-in user is handed to the load event only when the profile is the viewer's
        // own.
        if (currentUser() != null && currentUser()!!.user_id == id) {
            viewModel.action.onNext(LoadUserEvent(id, name, avatar, currentUser()))
        } else {
            viewModel.action.onNext(LoadUserEvent(id, name, avatar))
        }

        // With no signed-in user, none of these buttons is changed and the layout defaults stay.
        currentUser()?.let {
            if (it.user_id == id) {
                findViewById<ImageView>(R.id.editBtn).setImageResource(R.mipmap.btn_profile_edit)
                findViewById<ImageView>(R.id.sugar).visibility = View.GONE
                findViewById<ImageView>(R.id.message).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.editBtn).setImageResource(R.mipmap.btn_profile_more)
                findViewById<ImageView>(R.id.sugar).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.message).visibility = View.VISIBLE
            }
        }
        // Runs after the block above, so an official profile id hides editBtn even for its own
        // owner.
        if (KeyboardUtils.isOfficialId(id)) {
            findViewById<ImageView>(R.id.editBtn).visibility = View.GONE
        }
        // The id button is shown only when the viewer's own id is official.
        if (KeyboardUtils.isOfficialId(currentUser()?.user_id ?: "")) {
            findViewById<Button>(R.id.userIdButton).text = id
            findViewById<Space>(R.id.userIdSpace).visibility = View.VISIBLE
            findViewById<Button>(R.id.userIdButton).visibility = View.VISIBLE
            findViewById<Button>(R.id.userIdButton).setOnClickListener {
                // Copies userId from the current model state, while the button's label shows the
                // id from the intent.
                copyToClipboard(viewModel.currentModel().userId)
                postEvent(HideMessageEvent(appString(R.string.already_copied_to_clipboard)))
            }
        } else {
            findViewById<Space>(R.id.userIdSpace).visibility = View.GONE
            findViewById<Button>(R.id.userIdButton).visibility = View.GONE
        }
        // Invite events are ignored until profileInfo has loaded.
        ClickInvite::class.java.observeEvents()
                .subscribe { viewModel.profileInfo?.let {
                    invite(it.id, it.baby, it.avatar) } }
                .addTo(disposables)
        SudyApplication.loadStateInfo(null)
    }

    /**
     * Releases ProfileCleaner after the base class has finished its own teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        ProfileCleaner.release()
    }

    /**
     * The menu index comes from R.array.profile_more: index 1 opens the report screen for this
     * user with type "user", and any other index opens the block confirmation.
     */
    private fun showMoreMenu() {
        MaterialDialog(this).listItems(R.array.profile_more) { _, which, _ ->
            if (which == 1) {
                val info = viewModel.profileInfo!!
                startActivity(Intent(this, ReportActivity::class.java)
                        .putExtra("TO_USER_ID", info.id)
                        .putExtra("REPORT_TYPE", "user"))
            } else showBlockDialog()
        }.show()
    }

    /**
     * When no profile is loaded, the title is formatted with an empty name.
     */
    private fun showBlockDialog() {
        val name = viewModel.profileInfo?.name ?: ""
        MaterialDialog(this).title(text = String.format(getString(R.string.block_user), name))
                .message(text = """${appString(R.string.block_user_content_1)}${appString(
                        R.string.block_user_content_2)}""")
                .positiveButton(R.string.yes).negativeButton(R.string.cancel)
                .positiveButton { _ -> viewModel.action.onNext(BlockUserEvent(this)) }.show()
    }

    /**
     * Checks run in this order: blocked messages, a signed-in user and a known profile sex, the
     * permission check, an analytics log for verifying users, then review status, the sex filter
     * and the gift permission.
     */
    private fun goToSendGiftsActivity() = runIfNotBlocked {
        com.belnovia.recyclerviewmodel.ifNotNull(currentUser(), viewModel.profileInfo?.sex) { user, sex ->
            if (PermissionChecker.getInstance().check(this, true, true)) {
                if (user.verifing()) {
                    if (user.isDaddy()) {
                        AnalyticsUtils.logEvent("Daddy_Press_Send_Sugar_At_Vote_Stat")
                    } else AnalyticsUtils.logEvent("Baby_Press_Send_Sugar_At_Vote_Stat")
                }
                when {
                    (KeyboardUtils.reviewStatus() == 1) -> postEvent(ToastEvent(appString(R.string.after_passing_the_profile_review_sugar)))
                    (user.male() && "3" == sex) || (!user.male() && "2" == sex) -> {
                        // Example: a viewer with male() true opening a profile whose sex is "3"
                        // gets the sex_filter_content_female text; male() false with "2" gets the
                        // male text.
                        val content = if(user.male()) appString(R.string.sex_filter_content_female)
                            else appString(R.string.sex_filter_content_male)
                        MaterialDialog(this).title(R.string.oops).message(text = content).positiveButton(R.string.got_it_up).show()
                    }
                    else -> viewModel.user?.let {
                        // Only Normal opens the gift screen, with the loaded user and the
                        // profile's like flag. Verify and UpgradeVerify open the review dialog,
                        // Toast shows a message, and any other value offers the upgrade.
                        when (KeyboardUtils.giftPermission()) {
                            MessagePermission.Normal -> startActivity(Intent(this, SendGiftsActivity::class.java)
                                    .putExtra("data", it as Serializable)
                                    .putExtra("LIKE", viewModel.profileInfo!!.like))
                            MessagePermission.Verify, MessagePermission.UpgradeVerify ->
                                ProfileReviewDialog(this).show()
                            MessagePermission.Toast -> ToastUtils.showMessageRes(findViewById<CoordinatorLayout>(
                                    R.id.mainLayout), R.string.after_passing_the_profile_review_sugar)
                            else -> KeyboardUtils.showUpgrade(this, appString(R.string.upgrade_to_sudy_premium_to_send_message))
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the same blocked, sex and permission gates as the gift path, but with no review-status
     * check or analytics, and the outcome comes from messagePermission.
     */
    private fun goToMessageActivity() = runIfNotBlocked {
        com.belnovia.recyclerviewmodel.ifNotNull(currentUser(), viewModel.profileInfo?.sex) { user, sex ->
            if (PermissionChecker.getInstance().check(this, true, true)) {
                if ((user.male() && "3" == sex) || (!user.male() && "2" == sex)) {
                    val content = if(user.male()) appString(R.string.sex_filter_content_female)
                    else appString(R.string.sex_filter_content_male)
                    MaterialDialog(this).title(R.string.oops).message(text = content).positiveButton(R.string.got_it_up).show()

                } else viewModel.user?.let {
                    when (KeyboardUtils.messagePermission()) {
                        MessagePermission.Normal -> {
                            com.belnovia.recyclerviewmodel.ifNotNull(viewModel.profileInfo?.id, viewModel.profileInfo?.name) { id, name ->
                                checkBeforeChat {
                                    // Reads this screen's own "data3" extra, not the shared
                                    // companion flag. When it is set, a recommendation statistic
                                    // with the profile id and "3" is posted before the chat opens.
                                    if (intent.getBooleanExtra("data3", false)) {
                                        HttpK.post(UploadRecommendStatistics(viewModel.profileInfo?.id ?: "", "3"), BaseContent::class.java).subscribe().addTo(disposables)
                                    }
                                    // The chat is opened with the profile id and name, both
                                    // checked non-null above.
                                    RongIM.getInstance().startPrivateChat(this, id, name)
                                }
                            }
                        }
                        MessagePermission.Verify, MessagePermission.UpgradeVerify -> ProfileReviewDialog(this).show()
                        MessagePermission.Toast -> ToastUtils.showMessageRes(findViewById<CoordinatorLayout>
                                (R.id.mainLayout), R.string.after_passing_the_profile_review_message_)
                        else -> MaterialDialog(this).title(R.string.upgrade)
                                .message(R.string.upgrade_to_sudy_premium_to_send_message)
                                .positiveButton(R.string.upgrade).negativeButton(R.string.cancel)
                                .positiveButton { _ ->
                                    val dialog = paywallDialog(1)
                                    dialog?.show() }.show()
                    }
                }
            }
        }
    }

    private fun invite(id: String, baby: Boolean, avatar: String) {
        // Unlike the gift and message paths, the permission check here runs before the
        // blocked-messages check, and it uses a false second flag.
        if (!PermissionChecker.getInstance().check(this, true, false)) return

        runIfNotBlocked {
            currentUser()?.apply {
                when {
                    // Daddy users with is_certified "2" get the message dialog. Otherwise a vip()
                    // user gets a toast, and the rest get an upgrade confirm that opens paywall
                    // dialog 0.
                    isDaddy() -> when {
                        (this.is_certified == "2") -> showMessageDialog(baby, id, avatar)
                        vip() -> postEvent(ToastEvent(appString(
                                R.string.after_passing_the_profile_review_invite)))
                        else -> this@BaseProfileActivity.showConfirmDialog(R.string.upgrade,
                                R.string.upgrade_to_sudy_premium_to_pass_the_review_immediately,
                                R.string.upgrade).filter(PositiveActionFilter)
                                .subscribe {
                                    val dialog = this@BaseProfileActivity.paywallDialog(0)
                                    dialog?.show()
                                }
                    }
                    (this.is_certified == "2") -> when {
                        (verified() || vip()) -> showMessageDialog(baby, id, avatar)
                        else -> ProfileReviewDialog(this@BaseProfileActivity).show()
                    }
                    // Non-daddy users who are not certified "2" reach here, and on confirm they
                    // see UpgradeDialog rather than a paywall.
                    vip() -> postEvent(ToastEvent(appString(
                            R.string.after_passing_the_profile_review_invite)))
                    else -> this@BaseProfileActivity.showConfirmDialog(R.string.upgrade,
                            R.string.upgrade_to_sudy_premium_to_pass_the_review_immediately,
                            R.string.upgrade).filter(PositiveUpgradeFilter)
                            .subscribe { UpgradeDialog(this@BaseProfileActivity, 0).show() }
                }
            }
        }
    }

    private fun showMessageDialog(baby: Boolean, id: String, avatar: String) {
        // baby false sends the daddy invitation and true sends the baby invitation.
        if (!baby)
            MessageDialog(this).inviteDaddy(id, avatar)
        else MessageDialog(this).inviteBaby(id, avatar)
    }

    // Runs the action only when the profile owner has not blocked receiving messages.
    private fun runIfNotBlocked(action: () -> Unit) {
        // Reads blockMessage from the latest state at click time, and the alert is subscribed only
        // so that it shows.
        when (viewModel.currentModel().blockMessage) {
            true -> showAlertDialog(R.string.cannot_proceed,
                    appString(R.string.this_user_blocked_receiving_messages)).subscribe()
            false -> action()
        }
    }
}
