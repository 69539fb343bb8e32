/*
 * Shows the answers for one talk as a list, fetched by a paged request built from the "data" and
 * "data1" fragment arguments. Each SugarTalksAnswer becomes an ItemAnswerViewModel drawn by
 * ItemAnswerView. mutate merges the list's own mutation stream with event bus streams that turn
 * answer-deletion and user-block events into RemoveItemsMutation values. The bottom padding is
 * sized from the host activity's state in setupLayout. It is later shrunk to the navigation bar
 * height by an event subscription that is tied to the fragment's disposables.
 */
package com.ixbeno.ui.talks

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.belnovia.AutoDisposer
import com.belnovia.ListItem
import com.belnovia.Mutation
import com.belnovia.recyclerviewmodel.BaseViewModel
import com.belnovia.recyclerviewmodel.ListModel
import com.belnovia.recyclerviewmodel.RemoveItemsMutation
import com.torririx.base.util.ex.DimenUtil
import com.torririx.base.util.ex.EventBus
import com.torririx.base.util.ex.navigationBarHeight
import com.ixbeno.R
import com.ixbeno.ViewIds
import com.ixbeno.content.request.SugartalksAnswerList
import com.ixbeno.content.response.SugarTalksAnswer
import com.ixbeno.items.talks.toItemAnswerModel
import com.ixbeno.items.talks.ItemAnswerModel
import com.ixbeno.items.talks.ItemAnswerView
import com.ixbeno.items.talks.ItemAnswerViewModel
import com.ixbeno.network.base.BaseListRequest
import com.ixbeno.ui.base.BaseRequestListFragment
import com.ixbeno.ui.base.BaseRecyclerViewModel
import com.ixbeno.ui.base.BaseRequestListViewModel
import com.ixbeno.utils.AnswerLikedMutation
import com.ixbeno.utils.BlockUserEvent
import com.ixbeno.utils.DeleteAnswerEvent
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class TalkAnswerListFragment : BaseRequestListFragment<SugarTalksAnswer>() {
    override fun onViewCreated(layout: View) {
        super.onViewCreated(layout)

        // Once an answer to this talk is submitted, the extra space for the answer button is dropped
        val disposable = EventBus.observe(AnswerLikedMutation::class.java)
                .subscribe {
                    // Only an event whose answerId equals this fragment's "data" argument changes
                    // the padding; events for other answers are ignored.
                    if (it.answerId == arguments?.getString("data")) {
                        with(recyclerView) {
                            setPadding(paddingLeft, paddingTop, paddingRight, navigationBarHeight())
                        }
                    }
                }
        // Registers the subscription with the fragment's disposables so it stops along with them.
        AutoDisposer.addTo(disposable, disposables)
    }

    override fun mutate(mutation: Observable<Mutation>): Observable<Mutation> {
        // Each delete event is mapped against the items as they stand at that moment, so the
        // indices match the list at the time of removal.
        val deleteAnswer = EventBus.observe(DeleteAnswerEvent::class.java)
            .flatMap(DeleteAnswerFunction<Any?, Any?>(recyclerViewModel))

        val blockUser = EventBus.observe(BlockUserEvent::class.java)
            .flatMap(BlockUserFunction<Any?, Any?>(recyclerViewModel))

        // The three streams interleave in arrival order, so event-driven removals go through the
        // same mutation pipeline as the list's own changes.
        return Observable.merge(mutation, deleteAnswer, blockUser)
    }

    override fun setupLayout(layout: View) {
        super.setupLayout(layout)

        // The fragment must be hosted by SugarTalkActivity, otherwise this cast throws.
        val activity = requireActivity() as SugarTalkActivity

        with(recyclerView) {
            // Leaves room for the floating answer button while it is shown
            setPadding(paddingLeft, paddingTop, paddingRight,
                    if(activity.sugarTalksItem.haveAnswered)
                        navigationBarHeight()
                    else
                        ((activity.answerButton.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0) + DimenUtil.dpToPx(40).toInt() + DimenUtil.dpToPx(24).toInt() + navigationBarHeight()
            )
            // Lets items scroll into the padded area behind the button and navigation bar instead
            // of being cut off at the padding edge.
            clipToPadding = false

            setBackgroundColor(DimenUtil.getColor(R.color.c10))
        }

        // Places the empty-state content at the top, centred horizontally.
        view!!.findViewById<LinearLayout>(ViewIds.noDataLayout).gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
    }

    override fun createRequest(): BaseListRequest<SugarTalksAnswer> {
        return BaseListRequest<SugarTalksAnswer>(
            SugartalksAnswerList(arguments?.getString("data") ?: "", arguments?.getString("data1") ?: "")
        )
    }

    override fun createItem(i: Int, model: SugarTalksAnswer): Observable<ItemAnswerViewModel> {
        return Observable.just(
            ItemAnswerViewModel(
                toItemAnswerModel(
                    model
                )
            )
        )
    }

    override fun createItemView(viewModel: BaseViewModel<out ListItem>): ItemAnswerView {
        // The same three arguments are passed to every item view, falling back to empty strings
        // when absent.
        return ItemAnswerView(arguments?.getString("data2") ?: "", arguments?.getString("data3") ?: "", arguments?.getString("data") ?: "")
    }

    // Removes the list items showing the deleted answer
    private class DeleteAnswerFunction<T, R>(private val model: BaseRecyclerViewModel) :
        Function<R, ObservableSource<out Mutation>> {
        override fun apply(event: R): ObservableSource<out Mutation> {
            // Collects the positions of every item whose model is an ItemAnswerModel with the
            // event's answerId. For example, items holding answers x, y, x and an event for x give
            // [0, 2].
            val data = (model.data() as ListModel).items()
                .map {
                    it.currentModel()
                }
                .mapIndexed { index, item ->
                    index to (item is ItemAnswerModel && item.answerId == (event as DeleteAnswerEvent).answerId)
                }
                .filter {
                    it.second
                }
                .map {
                    it.first
                }

            // With no match nothing is emitted, so no empty removal reaches the list.
            return if (data.isEmpty())
                Observable.empty()
            else
                Observable.just(RemoveItemsMutation(data))
        }
    }

    // Removes the list items whose answers come from the blocked user
    private class BlockUserFunction<T, R>(private val model: BaseRecyclerViewModel) :
        Function<R, ObservableSource<out Mutation>> {
        override fun apply(event: R): ObservableSource<out Mutation> {
            // Same index scan as the delete case, matched on userId. Every answer by the blocked
            // user is removed in one mutation, e.g. [1, 3] when items 1 and 3 share that userId.
            val data = (model.data() as ListModel).items()
                .map {
                    it.currentModel()
                }
                .mapIndexed { index, item ->
                    index to (item is ItemAnswerModel && item.userId == (event as BlockUserEvent).userId)
                }
                .filter {
                    it.second
                }
                .map {
                    it.first
                }

            return if (data.isEmpty())
                Observable.empty()
            else
                Observable.just(RemoveItemsMutation(data))
        }
    }
}
