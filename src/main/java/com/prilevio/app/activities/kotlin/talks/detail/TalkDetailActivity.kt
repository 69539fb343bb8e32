/*
 * Shows a talk's detail list in a RecyclerView, with a floating bar holding write-answer and like
 * buttons and a comment editor. initBinding attaches the adapter and the view-model bindings,
 * sends Refresh actions to load the list, and opens TalkAnswerActivity when an answer row is
 * tapped. As the list scrolls, the bar follows the row at position 2, then pins to the top once
 * that row passes, and animates between a wide and a compact size. The button widths are computed
 * once by calculateWidths and then read by the animation. Moment and comment clicks set the reply
 * target that the send button reads, and resetEditor clears it.
 */
package com.prilevio.app.activities.kotlin.talks.detail

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.belnovia.bindModel
import com.belnovia.bindEvents
import com.belnovia.AutoDisposer
import com.belnovia.recyclerviewmodel.RecyclerAdapter
import com.belnovia.recyclerviewmodel.itemClicks
import com.belnovia.recyclerviewmodel.Refresh
import com.jakewharton.rxbinding3.recyclerview.scrollEvents
import com.jakewharton.rxbinding3.recyclerview.scrollStateChanges
import com.jakewharton.rxbinding2.view.clicks
import com.prilevio.app.R
import com.prilevio.app.SudyApplication
import com.prilevio.app.activities.kotlin.BaseActivity
import com.prilevio.app.activities.kotlin.talks.answer.TalkAnswerActivity
import com.prilevio.app.activities.kotlin.talks.list.ItemTalkListModel
import com.prilevio.app.bus.events.CommentClickEvent
import com.prilevio.app.bus.events.ItemClickEvent
import com.prilevio.app.bus.events.MomentClickEvent
import com.prilevio.app.fragments.kotlin.base.views.ItemMomentsCommentModel
import com.prilevio.app.fragments.kotlin.base.views.ItemMomentsModel
import com.ixbeno.UserService
import com.ixbeno.items.talks.ItemAnswerModel
import com.prilevio.app.utils.KeyboardUtils
import com.prilevio.app.utils.kotlin.MomentSender
import com.prilevio.app.utils.kotlin.RxKeyboard
import com.prilevio.app.utils.kotlin.TalkListLoadAction
import com.prilevio.app.utils.kotlin.ex.clicks
import com.prilevio.app.utils.kotlin.ex.color
import com.prilevio.app.utils.kotlin.ex.height
import com.prilevio.app.utils.kotlin.ex.toObservable
import com.prilevio.app.utils.kotlin.ex.string
import com.prilevio.app.views.kotlin.TranslateViewPager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_talk_detail_new.*

class TalkDetailActivity : BaseActivity<TalkDetailViewModel, TalkDetailState>() {

    override val layoutId = R.layout.activity_talk_detail_new

    override val viewModel = TalkDetailViewModel()

    // Target of the comment being written; send does nothing while this is null.
    private var momentsModel: ItemMomentsModel? = null
    // The comment being replied to; null means the comment goes to the moment itself.
    private var commentModel: ItemMomentsCommentModel? = null

    override fun initView(savedInstanceState: Bundle?) {
        recyclerView.layoutManager = LinearLayoutManager(this)

        supportActionBar?.title = ""

        // The two buttons get separate drawable instances with the same 4dp rounded rectangle and
        // c1 fill.
        val openDrawable = GradientDrawable()
        openDrawable.cornerRadius = R.dimen._4dp.height.toFloat()
        openDrawable.setColor(R.color.c1.color)
        openDrawable.shape = GradientDrawable.RECTANGLE

        val closeDrawable = GradientDrawable()
        closeDrawable.cornerRadius = R.dimen._4dp.height.toFloat()
        closeDrawable.setColor(R.color.c1.color)
        closeDrawable.shape = GradientDrawable.RECTANGLE

        // View.setBackground exists only from API 16, so older devices use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            operatingLayout.findViewById<LinearLayout>(R.id.operatingWriteAnswer).background = openDrawable
        } else {
            operatingLayout.findViewById<LinearLayout>(R.id.operatingWriteAnswer).setBackgroundDrawable(openDrawable)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            operatingLayout.findViewById<LinearLayout>(R.id.operatingLikeLayout).background = closeDrawable
        } else {
            operatingLayout.findViewById<LinearLayout>(R.id.operatingLikeLayout).setBackgroundDrawable(closeDrawable)
        }
        // Tapping write-answer here only computes the button widths, which are set once and then
        // kept.
        operatingLayout.findViewById<LinearLayout>(R.id.operatingWriteAnswer).clicks {
            calculateWidths()
        }
        bindScrollEvents()
        UserService.refreshStateInfo()
    }

    override fun initBinding() {
        // Rows are built by TalkDetailAdapterFactory from the list model's items; the item-click
        // lookup below depends on this adapter.
        val adapter = RecyclerAdapter(viewModel.listModel, TalkDetailAdapterFactory)
        recyclerView.adapter = adapter
        AutoDisposer.addTo(viewModel.listModel.bindModel(BindListBlock(this)), disposables)
        AutoDisposer.addTo(viewModel.bindModel(ConfigureBindingsBlock(this)), disposables)
        AutoDisposer.addTo(viewModel.bindModel(TalkDetailActivityInitBinding2(this)), disposables)
        AutoDisposer.addTo(viewModel.listModel.bindEvents(TalkDetailActivityInitBinding3(this)), disposables)
        AutoDisposer.addTo(viewModel.bindEvents(TalkDetailActivityInitBinding4(this)), disposables)

        // Defaults to true when the launching intent has no "data1" extra.
        viewModel.pageLoad = intent.getBooleanExtra("data1", true)

        // Sends a second Refresh 500 ms later through refreshLayout's message queue, in addition
        // to the one sent at the end of this method.
        refreshLayout.postDelayed({
            viewModel.listModel.actions().onNext(Refresh)
        }, 500)

        bindEditEvents()

        // Clicks give adapter positions, which are turned into the current model of that item;
        // only ItemAnswerModel rows open the answer screen.
        val itemClicksDisposable = adapter.itemClicks()
                .map { viewModel.listModel.currentModel().items()[it].currentModel() }
                .filter { it is ItemAnswerModel }
                .map { it as ItemAnswerModel }
                .subscribe {
                    // The id of the first talk-detail row goes into "data2", or 0 when the list
                    // has no such row.
                    val talkItemModel = viewModel.listModel.currentModel().items().asSequence().filterIsInstance<ItemTalkDetailViewModel>().firstOrNull()
                    val intent = Intent(this@TalkDetailActivity, TalkAnswerActivity::class.java)
                    intent.putExtra("data", it)
                    intent.putExtra("data1", viewModel.currentModel().isLoading)
                    intent.putExtra("data2", (talkItemModel?.currentModel()?.id ?: 0))
                    startActivity(intent)
                }
        AutoDisposer.addTo(itemClicksDisposable, disposables)

        // When launched from a talk list, that talk is pushed as a load action before the Refresh
        // below.
        val talkListModel = intent.getParcelableExtra<ItemTalkListModel>("data")
        talkListModel?.let {
            viewModel.listModel.actions().onNext(TalkListLoadAction(it))
        }

        viewModel.listModel.actions().onNext(Refresh)
    }

    private fun bindScrollEvents() {
        // Both values are captured by the subscriber closure and persist across emissions; -1
        // means not yet recorded.
        var operatingTopMargin = -1
        var lastTopMargin = -1
        // Item clicks, scroll events and list-state changes all rerun the same layout pass, and
        // skip(2) drops the first two emissions of the merged stream.
        val disposable = Observable.merge<Any>(ItemClickEvent::class.java.toObservable(), recyclerView.scrollEvents(), viewModel.listModel.state())
                .skip(2)
                .subscribe {
                    val firstVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    val lastVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    // 当为第一个rank的时候传入滑动距离到translateviewpager里面
                    if (firstVisibleItemPosition == 0) {
                        // The force-unwrap assumes a view exists for position 0 whenever it is the
                        // first visible position.
                        val itemView = (recyclerView.layoutManager as LinearLayoutManager).findViewByPosition(0)!!
                        itemView.findViewById<TranslateViewPager>(com.ixbeno.R.id.viewPager)?.setScrollTop(itemView.top)
                    }
                    // Row 2 is on screen, so the bar tracks that row's top, clamped at 0 so it
                    // pins under the toolbar.
                    if ((firstVisibleItemPosition <= 2) && (lastVisibleItemPosition >= 2)) {
                        if (writeWidth == 0 || likeWidth == 0) {
                            calculateWidths()
                        }
                        val positionItemView = (recyclerView.layoutManager as LinearLayoutManager).findViewByPosition(2)!!
                        if (operatingLayout.visibility == View.VISIBLE) {
                            // operatingTopMargin holds the bar's y before this pass moves it.
                            operatingTopMargin = operatingLayout.y.toInt()
                            // lastTopMargin is recorded the first time the bar is visible, and
                            // again only while row 0 sits exactly at top 0.
                            if (lastTopMargin != -1) {
                                if (firstVisibleItemPosition == 0) {
                                    val itemView = (recyclerView.layoutManager as LinearLayoutManager).findViewByPosition(0)!!
                                    if (itemView.top == 0) {
                                        lastTopMargin = operatingTopMargin
                                    }
                                }
                            } else {
                                lastTopMargin = operatingTopMargin
                            }
                        }
                        operatingLayout.visibility = View.VISIBLE
                        operatingLayout.y = Math.max(0.0f, positionItemView.top.toFloat())
                        if (viewModel.currentModel().isExpanded && lastTopMargin != -1) {
                            // Toolbar alpha grows as the bar rises; with lastTopMargin 600 and y
                            // 300 it is 0.5, and at y 0 it is 1.
                            val percent = (lastTopMargin.toFloat() - operatingLayout.y) / lastTopMargin
                            toolbarFlag.alpha = percent
                        }
                        // The bar leaving the top expands it with its labels, and reaching the top
                        // collapses it; other moves leave the size alone.
                        if (operatingTopMargin == 0 && operatingLayout.y > 0) {
                            showOperatingExtras()
                        } else if (operatingTopMargin > 0 && operatingLayout.y == 0f) {
                            hideOperatingExtras()
                        }
                    } else if (firstVisibleItemPosition > 2) {
                        operatingLayout.visibility = View.VISIBLE
                        operatingLayout.y = 0F
                        toolbarFlag.alpha = 1F
                        if (operatingLayout.findViewById<View>(R.id.operatingSpace).visibility == View.VISIBLE) {
                            hideOperatingExtras()
                        }
                    } else if (lastVisibleItemPosition < 2) {
                        operatingLayout.visibility = View.GONE
                        if (viewModel.currentModel().isExpanded) {
                            toolbarFlag.alpha = 0f
                        }
                    }
                }
        AutoDisposer.addTo(disposable, disposables)
    }

    // Zero means the width is not computed yet; the scroll pass calls calculateWidths when either
    // value is zero.
    private var writeWidth = 0
    private var likeWidth = 0

    private fun showOperatingExtras() {
        operatingLayout.findViewById<TextView>(R.id.operatingShowIdea).visibility = View.VISIBLE
        operatingLayout.findViewById<TextView>(R.id.operatingLikeNumber).visibility = View.VISIBLE
        operatingLayout.findViewById<View>(R.id.operatingSpace).visibility = View.VISIBLE
        likeSpace.visibility = View.VISIBLE
        // Animates the write button from the 32dp compact size up to writeWidth.
        val animator = ValueAnimator.ofInt(R.dimen._32dp.height, writeWidth)
        animateOperatingLayout(animator)
    }

    private fun hideOperatingExtras() {
        operatingLayout.findViewById<TextView>(R.id.operatingShowIdea).visibility = View.GONE
        operatingLayout.findViewById<TextView>(R.id.operatingLikeNumber).visibility = View.GONE
        operatingLayout.findViewById<View>(R.id.operatingSpace).visibility = View.GONE
        likeSpace.visibility = View.GONE
        // The reverse of showOperatingExtras, shrinking the write button back to 32dp.
        val animator = ValueAnimator.ofInt(writeWidth, R.dimen._32dp.height)
        animateOperatingLayout(animator)
    }

    private fun animateOperatingLayout(animator: ValueAnimator) {
        val originHeight = R.dimen._42dp.height
        val originWidth = R.dimen._32dp.height
        animator.addUpdateListener {
            // percent runs from 0 at full width to 1 at compact, and the heights and the like
            // width are interpolated from it.
            val value = Integer.parseInt(it.animatedValue.toString())
            val minus = (writeWidth - value).toFloat()
            // sub is 0 when writeWidth equals the 32dp size, so writeWidth must already be
            // computed and differ from it.
            val sub = (writeWidth - originWidth).toFloat()
            val percent = minus / sub
            val originWriteLayoutParams = operatingLayout.findViewById<LinearLayout>(R.id.operatingWriteAnswer).layoutParams
            // Example: writeWidth 650, 32dp = 100 and value 375 give percent 275/550 = 0.5; with
            // 42dp = 126 the height is 113, and likeWidth 350 becomes 225.
            val height = (originHeight - (percent * (originHeight - originWidth))).toInt()
            originWriteLayoutParams.width = value
            originWriteLayoutParams.height = height
            operatingLayout.findViewById<LinearLayout>(R.id.operatingWriteAnswer).layoutParams = originWriteLayoutParams
            val originLikeLayoutParams = operatingLayout.findViewById<LinearLayout>(R.id.operatingLikeLayout).layoutParams
            originLikeLayoutParams.height = height
            originLikeLayoutParams.width = (likeWidth - percent * (likeWidth - originWidth)).toInt()
            operatingLayout.findViewById<LinearLayout>(R.id.operatingLikeLayout).layoutParams = originLikeLayoutParams
        }
        animator.duration = 200
        animator.start()
    }

    private fun bindEditEvents() {
        // The keyboard closing (a false emission) hides the editor and clears its text and target.
        val keyboardDisposable = RxKeyboard.requestKeyboard(refreshLayout)
                .filter { !it }
                .subscribe {
                    resetEditor()
                }
        AutoDisposer.addTo(keyboardDisposable, disposables)

        val momentClickDisposable = MomentClickEvent::class.java.toObservable()
                .filter { isResumed }
                .subscribe {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    editLayout.visibility = View.VISIBLE
                    KeyboardUtils.showKeyboard(this@TalkDetailActivity, edit)
                    edit.hint = R.string.tap_a_comment.string
                    momentsModel = it.momentsModel
                    commentModel = null
                    // After 400 ms the tapped item's top is placed at recyclerView height minus
                    // the chat minimum height minus view.bottom; for example 1800 − 150 − 400
                    // gives 1250 px from the top.
                    Handler().postDelayed({ layoutManager.scrollToPositionWithOffset(it.position, -R.dimen.min_height_chat_layout.height - it.view.bottom + recyclerView.height) }, 400)
                }
        AutoDisposer.addTo(momentClickDisposable, disposables)

        val commentClickDisposable = CommentClickEvent::class.java.toObservable()
                .filter { isResumed }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    momentsModel = it.momentsModel
                    commentModel = it.commentModel
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    editLayout.visibility = View.VISIBLE
                    // The hint names the user being replied to.
                    edit.hint = "@${it.commentModel.username}"
                    KeyboardUtils.showKeyboard(this@TalkDetailActivity, edit)
                    Handler().postDelayed({ layoutManager.scrollToPositionWithOffset(it.position, -R.dimen.min_height_chat_layout.height - it.bottom + recyclerView.height) }, 400)
                }
        AutoDisposer.addTo(commentClickDisposable, disposables)

        val scrollStateDisposable = recyclerView.scrollStateChanges()
                .subscribe {
                    hideKeyboard()
                }
        AutoDisposer.addTo(scrollStateDisposable, disposables)

        val sendDisposable = send.clicks().flatMap { _ ->
            val model = momentsModel
            // The target and text are read when the click happens, before doOnSubscribe runs
            // hideKeyboard and clears them, so the send uses the values from the moment of the
            // tap.
            val reply = commentModel
            val comment = edit.text.toString()
            if (model != null && comment.isNotEmpty()) {
                MomentSender.send(model, reply, comment).doOnSubscribe {
                    hideKeyboard()
                }
            } else {
                // With no target moment or empty text, the click emits nothing and no request is
                // made.
                Observable.empty()
            }
        }.subscribe()
        AutoDisposer.addTo(sendDisposable, disposables)
    }

    private fun resetEditor() {
        editLayout.visibility = View.GONE
        edit.setText("")
        edit.hint = R.string.tap_a_comment.string
        // Clearing the targets makes later sends do nothing until a new moment or comment click.
        momentsModel = null
        commentModel = null
    }

    private fun hideKeyboard() {
        // Always followed by resetEditor, so hiding the keyboard also discards the draft.
        KeyboardUtils.hideKeyboard(this, edit)
        resetEditor()
    }

    // 计算scrview里面控件的宽度
    private fun calculateWidths() {
        // Screen width minus three 12dp gaps is split into tenths, 6.5 for write and 3.5 for like;
        // for 1080 px with 12dp = 36, split is 97 (integer division), giving 630 and 339.
        val virtualScreenWidth = SudyApplication.getScreenInfo(this).width - R.dimen._12dp.height * 3
        val splitWidth = virtualScreenWidth / 10
        // 回答的宽度初始化
        if (writeWidth == 0) {
            writeWidth = (splitWidth * 6.5).toInt()
            // Each width is set only while it is still zero, and the new params fix the height at
            // 42dp.
            val layoutParams = LinearLayout.LayoutParams(writeWidth, R.dimen._42dp.height)
            operatingLayout.findViewById<LinearLayout>(R.id.operatingWriteAnswer).layoutParams = layoutParams
        }
        if (likeWidth == 0) {
            likeWidth = (splitWidth * 3.5).toInt()
            val likeLayoutParams = LinearLayout.LayoutParams(likeWidth, R.dimen._42dp.height)
            operatingLayout.findViewById<LinearLayout>(R.id.operatingLikeLayout).layoutParams = likeLayoutParams
        }
    }

}
