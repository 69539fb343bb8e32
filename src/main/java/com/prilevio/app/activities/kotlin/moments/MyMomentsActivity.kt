/*
 * Shows a scrolling list of one user's moments and lets the viewer reply to a moment or to a
 * comment through an input bar at the bottom. For the signed-in user's own list, it also offers a
 * camera button that runs a location check. initialize reads the user id and decides whether the
 * camera appears, and initBinding wires the adapter, pull-to-refresh, bus events and the send
 * button to viewModel.recycler. Tapping a moment or a comment fills selectedMoment and
 * selectedComment, which the send stream reads and hideKeyboard clears. As a LocationManager
 * listener, the activity updates the camera icon, the progress view and the showRetry flag, which
 * checkLocation then consults.
 */
package com.prilevio.app.activities.kotlin.moments

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import com.belnovia.addTo
import com.belnovia.bindTo
import com.belnovia.recyclerviewmodel.RecyclerAdapter
import com.belnovia.recyclerviewmodel.Refresh
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.jakewharton.rxbinding2.support.v4.widget.refreshes
import com.jakewharton.rxbinding2.support.v4.widget.refreshing
import com.jakewharton.rxbinding3.recyclerview.scrollStateChanges
import com.jakewharton.rxbinding2.view.clicks
import com.prilevio.app.R
import com.prilevio.app.SudyApplication
import com.prilevio.app.activities.kotlin.BaseActivity
import com.prilevio.app.activities.kotlin.base.BaseView
import com.prilevio.app.bus.EventBus
import com.prilevio.app.bus.MessageEvent2
import com.ixbeno.utils.ClickItemMomentsCommentModel
import com.ixbeno.utils.ClickItemMomentsModelComment
import com.ixbeno.utils.DeleteMoments
import com.prilevio.app.bus.events.ShowMessageEvent
import com.prilevio.app.dialogs.RetryDialog
import com.ixbeno.dialog.dialogP
import com.prilevio.app.fragments.kotlin.base.views.EmptyItemView
import com.ixbeno.items.moments.ItemMomentsCommentModel
import com.ixbeno.items.moments.ItemMomentsModel
import com.ixbeno.items.moments.ItemMomentsView
import com.ixbeno.items.moments.ItemMomentsViewModel
import com.prilevio.app.utils.KeyboardUtils
import com.prilevio.app.utils.LocationManager
import com.prilevio.app.utils.PermissionUtils
import com.prilevio.app.utils.kotlin.MomentSender
import com.prilevio.app.utils.kotlin.ex.RxBus
import com.prilevio.app.utils.kotlin.ex.UserSession
import com.prilevio.app.utils.kotlin.ex.dp
import com.prilevio.app.utils.kotlin.ex.getUser
import com.prilevio.app.utils.kotlin.ex.toObservable
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_my_moments.*
import org.jetbrains.anko.startActivity

/**
 * The LocationListener callbacks below drive the camera and progress views and decide whether the
 * next camera tap retries or requests a location.
 */
class MyMomentsActivity:
        BaseActivity<MyMomentsViewModel, BaseView>(), LocationManager.LocationListener {

    override val layoutId: Int
        get() = R.layout.activity_my_moments

    override val viewModel = MyMomentsViewModel()

    /**
     * The moment the reply goes to; while it is null, taps on send do nothing.
     */
    private var selectedMoment: ItemMomentsModel? = null
    /**
     * Set only when a comment, not a moment, was tapped; a moment tap resets it to null.
     */
    private var selectedComment: ItemMomentsCommentModel? = null
    /**
     * Set true only by onLoadError with status 3 and cleared by onLoadSuccess and onLoadComplete;
     * while true, checkLocation opens RetryDialog instead of requesting a location.
     */
    private var showRetry = false

    override fun initialize(savedInstanceState: Bundle?) {
        // The "data" extra is the one written by start in the companion object.
        viewModel.userId = this.intent.getStringExtra("data")
        toolbar.setNavigationIcon(R.mipmap.btn_back)
        recyclerView.layoutManager = LinearLayoutManager(this)
        refreshLayout.setColorSchemeColors(UserSession.color(R.color.c1))

        // Only the signed-in user's own list gets a camera click handler; for anyone else the
        // camera layout is hidden entirely.
        if (viewModel.userId == UserSession.getUser()?.user_id) {
            cameraLayout.setOnClickListener { checkLocation() }
            supportActionBar?.setTitle(R.string.my_moment)
        } else {
            supportActionBar?.setTitle(R.string.moments)
            cameraLayout.visibility = View.GONE
        }
        LocationManager.getInstance().addListener(this, true)
    }

    override fun initBinding() {
        // Any row model that is not an ItemMomentsViewModel is drawn as an EmptyItemView.
        val adapter = RecyclerAdapter(viewModel.recycler) {
            when (it) {
                is ItemMomentsViewModel -> ItemMomentsView(this, false, true)
                else -> EmptyItemView()
            }
        }

        recyclerView.adapter = adapter
        // A pull gesture is turned into a Refresh action on the recycler.
        refreshLayout.refreshes()
                .map { Refresh }
                .bindTo(viewModel.recycler.actions())
                .addTo(disposables)

        // The filter skips states that already match the spinner, for example when the user's own
        // pull has already set it to true.
        viewModel.recycler.state()
                .map { it.isRefreshing() }
                .filter { it != refreshLayout.isRefreshing }
                .subscribe(refreshLayout.refreshing())
                .addTo(disposables)

        // Triggers the first load as soon as the bindings exist.
        viewModel.recycler.actions().onNext(Refresh)
        // A moment deleted from its row leaves the list, which loads again.
        DeleteMoments::class.java.toObservable().map { Refresh }.bindTo(viewModel.recycler.actions()).addTo(disposables)
        observeCommentClicks()

        // The placeholder shows whenever the current item list is empty, including while no items
        // have loaded yet.
        viewModel.recycler.state()
                .map { it.items() }
                .subscribe {
                    if (it.isEmpty()) {
                        noDataLayout.visibility = View.VISIBLE
                    } else {
                        noDataLayout.visibility = View.GONE
                    }
                }.addTo(disposables)

        // Any scroll state change closes the input bar, which also drops the reply target and the
        // typed text.
        recyclerView.scrollStateChanges()
                .subscribe {
                    hideKeyboard()
                }.addTo(disposables)

        // flatMap copies the target and the text into locals first. This matters because
        // doOnSubscribe then calls hideKeyboard, which clears these fields and the text box, yet
        // the send still uses the copied values. A missing target or an empty message yields
        // Observable.empty, so nothing is sent.
        send.clicks()
                .flatMap {
                    val selected = selectedMoment
                    val comment = selectedComment
                    val message = edit.text.toString()
                    if (selected != null && message.isNotEmpty()) {
                        MomentSender.send(selected, comment, message).doOnSubscribe {
                            hideKeyboard()
                        }
                    } else {
                        Observable.empty()
                    }
                }
                .subscribe()
                .addTo(disposables)
    }

    private fun observeCommentClicks() {
        // Events that arrive while this activity is not resumed are dropped.
        RxBus.observe(ClickItemMomentsModelComment::class.java)
                .filter { isResumed }
                .subscribe {
                    val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                    selectedMoment = it.model
                    // A reply to the moment itself never carries an earlier comment target.
                    selectedComment = null

                    editLayout.visibility = View.VISIBLE
                    KeyboardUtils.showKeyboard(this, edit)
                    // Scroll so the tapped item ends just above the comment input
                    Handler().postDelayed({
                        linearLayoutManager.scrollToPositionWithOffset(it.position, -(56.dp().toInt()) - it.view.bottom + recyclerView.height)
                    }, 400)
                }
                .addTo(disposables)

        RxBus.observe(ClickItemMomentsCommentModel::class.java)
                .filter { isResumed }
                .subscribe {
                    selectedMoment = it.model
                    selectedComment = it.comment
                    val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                    editLayout.visibility = View.VISIBLE
                    KeyboardUtils.showKeyboard(this, edit)
                    Handler().postDelayed({
                        // Same placement as for a moment tap, but it uses the bottom value that
                        // comes with the comment event.
                        linearLayoutManager.scrollToPositionWithOffset(it.position, -(56.dp().toInt()) - it.bottom + recyclerView.height)
                    }, 400)
                }
                .addTo(disposables)
    }

    /**
     * Hiding the keyboard also closes the input bar, so the two are always reset together.
     */
    private fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(this, edit)
        resetEditState()
    }

    private fun resetEditState() {
        editLayout.visibility = View.GONE
        edit.setText("")
        // Puts back the prompt hint after the text is cleared.
        edit.hint = UserSession.getString(R.string.tap_a_comment)
        selectedMoment = null
        selectedComment = null
    }

    private fun checkLocation() {
        // Without a signed-in user the tap is ignored.
        val user = UserSession.getUser() ?: return
        val location = user.location
        if (location == null) {
            // With no stored location, the dialog's confirm action leads into the GPS and
            // permission checks.
            dialogP(R.string.where_are_you,
                    UserSession.getString(R.string.in_order_to_seach_ideal),
                    UserSession.getString(R.string.open_my_location_service))
                    .subscribe {
                        clickOpenGPS()
                    }
                    .addTo(disposables)
        } else {
            when (KeyboardUtils.getReviewStatus(this)) {
                // Taps are ignored while the progress view is visible, so a second request cannot
                // start while a lookup runs.
                0 -> if (progress.visibility == View.GONE) {
                    if (showRetry) {
                        RetryDialog(this).show()
                    } else {
                        LocationManager.getInstance().requestLocation(this)
                    }
                }
                // Posts a MessageEvent2 with the profile-review string instead of touching the
                // location.
                1 -> {
                    EventBus.getInstance().post(
                            MessageEvent2(
                                    false,
                                    SudyApplication.getAppContext().getString(R.string.after_passing_the_profile_review_moment)
                            )
                    )
                }
                else -> return
            }
        }
    }

    private fun clickOpenGPS() {
        // The checks run in order: location settings off opens the settings request; missing
        // permissions start the request; unavailable Play Services shows a dialog; only when all
        // pass is the get_location_failed message posted.
        if (KeyboardUtils.isLocationEnabled(this)) {
            if (!PermissionUtils.hasPermissions(this)) {
                PermissionUtils.requestPermissions(this)
            } else {
                val googleAPI = GoogleApiAvailability.getInstance()
                val result = googleAPI.isGooglePlayServicesAvailable(this)
                if (result != ConnectionResult.SUCCESS) {
                    when (result) {
                        // These three codes get Google's own error dialog with request code 1; any
                        // other failure gets a plain dialog.
                        ConnectionResult.SERVICE_MISSING,
                        ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED,
                        ConnectionResult.SERVICE_DISABLED ->
                            googleAPI.getErrorDialog(this, result, 1).show()
                        else -> MaterialDialog(this).message(R.string.no_google_play).positiveButton(R.string.ok).show()
                    }
                } else {
                    UserSession.post(ShowMessageEvent(UserSession.getString(R.string.get_location_failed)))
                }
            }
        } else {
            KeyboardUtils.requestLocationSettings(this)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            1 -> {
                // At least two results are required, and both the first and the second must be
                // granted; an empty array, as when the request is cancelled, starts nothing.
                if (grantResults.size > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    LocationManager.getInstance().startLocating(this)
                }
            }
            else -> {
            }
        }
    }

    override fun onLoadSuccess(model: LocationManager.LocationState) {
        // Skipped while a refresh is already running. If the last visible row is beyond 20, say
        // 150, the list first jumps to row 20, so the smooth scroll to the top covers at most
        // about 20 rows before the list reloads.
        if (!viewModel.recycler.currentModel().isRefreshing()) {

            val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
            val lastPos = linearLayoutManager.findLastVisibleItemPosition()
            if (lastPos > 20) {
                recyclerView.scrollToPosition(20)
            }
            recyclerView.smoothScrollToPosition(0)
            viewModel.recycler.actions().onNext(Refresh)
        }
        // Runs whether or not a refresh was started: hides progress, shows the camera with its
        // menu icon and clears the retry flag.
        progress.visibility = View.GONE
        camera.visibility = View.VISIBLE
        camera.setImageResource(R.mipmap.ic_menu_camera)
        showRetry = false
    }

    override fun onLoadStart(model: LocationManager.LocationState) {
        // Swaps the camera for the progress view only once per lookup.
        if (!progress.isShown) {
            progress.visibility = View.VISIBLE
            camera.visibility = View.GONE
        }
    }

    override fun onLoadIdle(model: LocationManager.LocationState) {

    }

    /**
     * Like onLoadSuccess but without a refresh, and it sets the plain camera icon instead.
     */
    override fun onLoadComplete(model: LocationManager.LocationState) {
        progress.visibility = View.GONE
        camera.visibility = View.VISIBLE
        camera.setImageResource(R.mipmap.ic_camera)
        showRetry = false
    }

    override fun onLoadError(model: LocationManager.LocationState) {
        when {
            // Only status 3 changes the screen and arms a retry; any other error status leaves the
            // views as they are.
            model.status == 3 -> {
                progress.visibility = View.GONE
                camera.visibility = View.VISIBLE
                showRetry = true
                camera.setImageResource(R.mipmap.ic_moment_retry)
            }
        }
    }

    fun showThirdPartyContact() {
        MaterialDialog(this).message(R.string.third_party_contact).positiveButton(R.string.ok).show()
    }

    companion object {
        /** The moments of the user [userId]: the signed-in user's own with the camera, anyone else's without. */
        fun start(context: Context, userId: String) {
            context.startActivity<MyMomentsActivity>("data" to userId)
        }
    }
}
