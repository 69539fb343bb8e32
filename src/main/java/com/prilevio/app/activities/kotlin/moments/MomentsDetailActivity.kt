/*
 * Shows one moment and its comments in a list driven by MomentsDetailViewModel's state, and posts
 * new comments or replies through MomentSender. initBinding connects the adapter, pull-to-refresh,
 * the send button, bus events and keyboard handling. It then starts the state by sending
 * RegisterItem with the moment from the intent extra "data", followed by Refresh. selectedComment
 * is the shared reply target: scrollToComment sets it, resetCommentInput clears it, and both
 * sending and the prevent dialog read it. Delete or block events that match this moment or its
 * author close the screen.
 */
package com.prilevio.app.activities.kotlin.moments

import android.os.Bundle
import android.os.Handler
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View

import com.belnovia.addTo
import com.belnovia.bindModel
import com.belnovia.bindTo
import com.belnovia.recyclerviewmodel.Refresh
import com.belnovia.recyclerviewmodel.RecyclerAdapter
import com.belnovia.recyclerviewmodel.itemClicks
import com.jakewharton.rxbinding2.support.v4.widget.refreshes
import com.jakewharton.rxbinding3.recyclerview.scrollStateChanges
import com.jakewharton.rxbinding2.view.clicks
import com.prilevio.app.R
import com.prilevio.app.activities.kotlin.BaseActivity
import com.prilevio.app.activities.kotlin.base.BaseView
import com.ixbeno.utils.BlockUserEvent
import com.prilevio.app.bus.events.ClickItemMomentsCommentModel
import com.ixbeno.utils.ClickItemMomentsModelComment
import com.ixbeno.utils.DeleteMoments
import com.prilevio.app.fragments.kotlin.base.views.ItemMomentsCommentModel
import com.prilevio.app.fragments.kotlin.base.views.ItemMomentsCommentView
import com.prilevio.app.fragments.kotlin.base.views.ItemMomentsCommentViewModel
import com.prilevio.app.fragments.kotlin.base.views.ItemMomentsDefaultView
import com.prilevio.app.fragments.kotlin.base.views.ItemMomentsExtraView
import com.prilevio.app.fragments.kotlin.base.views.ItemMomentsExtraViewModel
import com.prilevio.app.fragments.kotlin.base.views.ItemMomentsModel
import com.ixbeno.items.moments.ItemMomentsView
import com.ixbeno.items.moments.ItemMomentsViewModel
import com.prilevio.app.utils.KeyboardUtils
import com.prilevio.app.utils.kotlin.MomentSender
import com.prilevio.app.utils.kotlin.Navigator
import com.prilevio.app.utils.kotlin.RegisterItem
import com.prilevio.app.utils.kotlin.RxKeyboard
import com.prilevio.app.utils.kotlin.sendCommentFromItem
import com.prilevio.app.utils.kotlin.ex.resString
import com.prilevio.app.utils.kotlin.ex.toObservable

import io.reactivex.Observable

import kotlinx.android.synthetic.main.activity_moments_detail.*

class MomentsDetailActivity : BaseActivity<MomentsDetailViewModel, BaseView>() {

    override val layoutId = R.layout.activity_moments_detail
    override val viewModel = MomentsDetailViewModel()

    // The reply target passed to MomentSender.send and to the prevent dialog. It is null when no
    // comment is selected, and resetCommentInput and the moment-comment click handler both reset
    // it to null.
    private var selectedComment: ItemMomentsCommentModel? = null

    override fun initialize(bundle: Bundle?) {
        toolbar.setNavigationIcon(R.mipmap.btn_back)
        supportActionBar?.title = resString(R.string.details)
        recyclerView.layoutManager = LinearLayoutManager(this)
    }

    override fun initBinding() {

        // Picks the row view by model type. A row that is not a moment, comment or extra model
        // gets ItemMomentsDefaultView.
        val adapter = RecyclerAdapter(viewModel.state) { model ->
            when (model) {
                is ItemMomentsViewModel -> ItemMomentsView(this, true, true)
                is ItemMomentsCommentViewModel -> ItemMomentsCommentView()
                is ItemMomentsExtraViewModel -> ItemMomentsExtraView()
                else -> ItemMomentsDefaultView()
            }
        }

        recyclerView.adapter = adapter

        // Each click position is looked up in the state's current items at click time, and only
        // comment rows pass the filter. If itemMomentsModel is still null, the click yields an
        // empty Observable and nothing is sent.
        adapter.itemClicks()
                .map { position -> viewModel.state.currentModel().items()[position] to position }
                .filter { it.first is ItemMomentsCommentViewModel }
                .map { (it.first as ItemMomentsCommentViewModel) to it.second }
                .flatMap { model ->
                    val moments = viewModel.itemMomentsModel ?: return@flatMap Observable.empty<Unit>()
                    MomentSender.sendCommentFromItem(this@MomentsDetailActivity, moments, model.first.currentModel(), model.second, refreshLayout)
                }
                .subscribe()
                .addTo(disposables)

        // Keeps the refresh indicator and the prevent overlay in step with the list state
        viewModel.state.bindModel {
            property {
                addAction {
                    // Drops values equal to the indicator's current state, so the view is only
                    // written when refreshing actually changes. The write is posted so it runs on
                    // the view's message queue.
                    setTransformer { filter { it != refreshLayout.isRefreshing } }
                    setSelector { isRefreshing() }
                    setBehavior { refreshLayout.post { refreshLayout.isRefreshing = it } }
                }
            }
            property {
                addAction {
                    setSelector { items() }
                    // Runs on every items emission once the moment model exists. It shows the
                    // overlay and a dialog that cannot be cancelled, and the overlay is hidden
                    // again only by the dialog's dismiss listener. With no selected comment, an
                    // empty user id is passed.
                    setBehavior {
                        val model = viewModel.itemMomentsModel
                        if (model != null) {
                            prevent.visibility = View.VISIBLE
                            val comment = selectedComment
                            Navigator.showPreventDialog(this@MomentsDetailActivity, model.userId, comment?.userId ?: "", cancelable = false, dismissListener = {
                                prevent.visibility = View.GONE
                            })
                        }
                    }
                }
            }
        }.addTo(disposables)

        // Each pull-to-refresh gesture becomes a Refresh action on the state.
        refreshLayout.refreshes().map { Refresh }.bindTo(viewModel.state.actions()).addTo(disposables)

        prevent.clicks().subscribe { checkPrevent() }.addTo(disposables)

        send.clicks().flatMap {
            val moment = viewModel.itemMomentsModel
            val comment = edit.text.toString()
            // The text and reply target are read before hideKeyboard, because hideKeyboard calls
            // resetCommentInput, which clears both. Empty text or a missing moment sends nothing.
            val commentModel = selectedComment
            hideKeyboard()
            if (moment == null || comment.isEmpty()) {
                Observable.empty<Unit>()
            } else {
                MomentSender.send(moment, commentModel, comment).map { Unit }
            }
        }.subscribe {
            // Runs for each value the send emits and clears the input again.
            hideKeyboard()
        }.addTo(disposables)

        bindCommentEvents()

        // Closes the screen only when the deleted moment's id matches this moment. It stays open
        // while no moment model is set.
        DeleteMoments::class.java.toObservable().filter { event ->
            val moments = viewModel.itemMomentsModel ?: return@filter false
            moments.id == event.model.momentsId
        }.subscribe {
            finish()
        }.addTo(disposables)

        // Closes the screen when the blocked user is this moment's author.
        BlockUserEvent::class.java.toObservable().filter { event ->
            viewModel.itemMomentsModel?.userId == event.userId
        }.subscribe {
            finish()
        }.addTo(disposables)

        // Any scroll state change hides the keyboard and also discards the draft text and reply
        // target.
        recyclerView.scrollStateChanges().subscribe {
            hideKeyboard()
        }.addTo(disposables)

        // Without the "data" extra the activity finishes, and neither state action is sent.
        // Otherwise RegisterItem goes first, then Refresh.
        val model = intent.getParcelableExtra<ItemMomentsModel>("data") ?: return finish()

        viewModel.state.actions().onNext(RegisterItem(model))
        viewModel.state.actions().onNext(Refresh)

    }

    private fun bindCommentEvents() {

        // A false value (keyboard hidden) clears the draft, hint and reply target.
        RxKeyboard.requestKeyboard(refreshLayout)
                .filter { !it }
                .subscribe { resetCommentInput() }
                .addTo(disposables)

        // Comment-click events are ignored while this window lacks focus, for example while a
        // dialog is showing.
        ClickItemMomentsCommentModel::class.java.toObservable()
                .filter { hasWindowFocus() }
                .subscribe { event ->
                    scrollToComment(event.comment, event.position)
                }
                .addTo(disposables)

        ClickItemMomentsModelComment::class.java.toObservable()
                .filter { hasWindowFocus() }
                .subscribe { event ->
                    val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                    // A reply to the moment itself clears any selected comment. The scroll waits
                    // 400 ms, and its offset is recyclerView.height minus the clicked view's
                    // bottom. For example, 1200 and 500 place the item's top 700 px below the
                    // list's top.
                    KeyboardUtils.showKeyboard(this, edit)
                    edit.hint = resString(R.string.tap_a_comment)
                    selectedComment = null
                    Handler().postDelayed({
                        linearLayoutManager.scrollToPositionWithOffset(event.position, -event.view.bottom + recyclerView.height)
                    }, 400)
                }
                .addTo(disposables)

    }

    private fun resetCommentInput() {
        edit.setText("")
        edit.hint = resString(R.string.tap_a_comment)
        selectedComment = null
    }

    private fun scrollToComment(comment: ItemMomentsCommentModel, position: Int) {
        val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
        edit.hint = "@" + comment.username
        edit.post { KeyboardUtils.showKeyboard(this, edit) }
        // getChildAt takes an index among the attached children, so the adapter position is
        // shifted by the first visible position. For example, position 7 with 5 first visible
        // gives child 2.
        val layout = linearLayoutManager.getChildAt(position - linearLayoutManager.findFirstVisibleItemPosition())
        selectedComment = comment
        Handler().postDelayed({
            // The offset places the row's bottom at the list's bottom. For example, a 1000 px list
            // and a 200 px row put the row's top at 800.
            linearLayoutManager.scrollToPositionWithOffset(position, -layout!!.height + recyclerView.height)
        }, 400)
    }

    private fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(this, edit)
        resetCommentInput()
    }

    // Same dialog as the state-driven one, but opened by tapping the overlay and without forcing
    // cancelable to false.
    private fun checkPrevent() {
        val model = viewModel.itemMomentsModel ?: return
        prevent.visibility = View.VISIBLE
        val comment = selectedComment
        Navigator.showPreventDialog(this, model.userId, comment?.userId ?: "", dismissListener = {
            prevent.visibility = View.GONE
        })
    }

}
