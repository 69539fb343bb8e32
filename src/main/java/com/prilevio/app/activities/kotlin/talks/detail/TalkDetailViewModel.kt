/*
 * Shows one talk with its answers and a like button. The nested listModel handles
 * TalkListLoadAction by storing the talk, resetting the like state and pointing answers at a
 * request for that talk's id, all before the base list loads. Its header rows are the talk and
 * then either an answer count or a no-answer row. The outer model reacts only to VoidResult: it
 * sends a like request and counts the like once it succeeds.
 */
package com.prilevio.app.activities.kotlin.talks.detail

import android.widget.TextView
import com.belnovia.ActionSink
import com.belnovia.ListItem
import com.belnovia.Mutation
import com.belnovia.ViewModel
import com.belnovia.recyclerviewmodel.BaseViewModel
import com.belnovia.recyclerviewmodel.ItemViewHolder
import com.belnovia.recyclerviewmodel.SimpleItemView
import com.ixbeno.content.request.SugartalksAnswerList
import com.ixbeno.content.response.SugarTalksAnswer
import com.ixbeno.items.talks.ItemAnswerView
import com.ixbeno.items.talks.ItemAnswerViewModel
import com.ixbeno.items.talks.toItemAnswerModel
import com.ixbeno.network.base.BaseListRequest
import com.ixbeno.network.base.CachedListRequest
import com.ixbeno.ui.base.BaseRequestListViewModel
import com.prilevio.app.R
import com.prilevio.app.activities.kotlin.talks.list.ItemTalkListModel
import com.prilevio.app.api.rx.RxApiClient
import com.prilevio.app.model.LikeSugarTalks
import com.prilevio.app.utils.kotlin.TalkListLoadAction
import com.prilevio.app.utils.kotlin.VoidResult
import com.prilevio.app.utils.kotlin.ex.isSuccess
import io.reactivex.Observable

/**
 * A likeCount of -1 means no count is known yet, and the first like turns it into 1.
 */
data class TalkDetailState(
        val likeCount: Int = -1,
        val isLiked: Boolean = false,
        val isScrolled: Boolean = false,
        val isExpanded: Boolean = true,
        val isLoading: Boolean = false,
        val talkId: String = ""
) : ListItem

/** The talk liked on the server: the like button shows it and counts it. */
private object TalkLiked : Mutation

/** The talk opened, with its answers (sudytalks_answer_list) under it; the like button likes the talk. */
class TalkDetailViewModel : ViewModel<TalkDetailState>() {

    /**
     * Replaced on each TalkListLoadAction and returned by initModel.
     */
    private var state = TalkDetailState()

    var pageLoad = true

    var talk: ItemTalkListModel? = null

    /**
     * Replaced for each loaded talk. The wrapper below reads this var on every call, so the list
     * asks with the current talk's id.
     */
    private var answers = BaseListRequest(SugartalksAnswerList("", ""))

    /**
     * Passes each call to whichever answers request is current at call time, instead of holding on
     * to one request.
     */
    val listModel = object : BaseRequestListViewModel<SugarTalksAnswer>(object : CachedListRequest<SugarTalksAnswer, String> {
        override fun requestList(chinese: Boolean?) = answers.requestList(chinese)
        override fun setLastSortMark(lastSortMark: String?) = answers.setLastSortMark(lastSortMark)
        override fun reload() = answers.reload()
    }) {

        override fun mutate(event: ActionSink): Observable<Mutation> {
            if (event is TalkListLoadAction) {
                talk = event.talk
                // The like count and liked flag come from the talk as listed, and every other
                // field goes back to its default.
                state = TalkDetailState(event.talk.likeCount, event.talk.isLike, talkId = event.talk.id)
                answers = BaseListRequest(SugartalksAnswerList(event.talk.id, ""))
            }
            // The talk and request are set before the base handles the action, so its load uses
            // them.
            return super.mutate(event)
        }

        override fun createHeader(): Observable<out BaseViewModel<out ListItem>> {
            // Before a talk is loaded, no header rows are made.
            val talk = talk ?: return Observable.empty()
            // For example, answerCount 3 gives the talk row and a count row, while 0 gives the
            // talk row and the no-answer row.
            return Observable.just(TalkContentItemViewModel(talk), if (talk.answerCount > 0) AnswerTitleItemViewModel(talk) else NoAnswerItemViewModel())
        }

        override fun createItem(position: Int, model: SugarTalksAnswer) = Observable.just(AnswerItemViewModel(toItemAnswerModel(model)))
    }

    override fun initModel() = state

    override fun mutate(event: ActionSink): Observable<Mutation> {
        val talk = talk
        // Any event other than VoidResult, or one that arrives before a talk is loaded, does
        // nothing.
        if (event !is VoidResult || talk == null) return Observable.empty()
        // Only successful responses become TalkLiked, so a failed like emits nothing.
        return RxApiClient.request(LikeSugarTalks(talk.id), Any::class.java).filter { isSuccess(it) }.map<Mutation> { TalkLiked }
    }

    /**
     * Ignored when the talk is already liked, so repeated likes count once. For example, -1
     * becomes 1 and 5 becomes 6.
     */
    override fun reduce(model: TalkDetailState, mutation: Mutation): TalkDetailState =
            if (mutation === TalkLiked && !model.isLiked) model.copy(likeCount = Math.max(model.likeCount, 0) + 1, isLiked = true) else model
}

/** The talk at the top of the list: its title and its text. */
class TalkContentItemViewModel(private val talk: ItemTalkListModel) : BaseViewModel<ItemTalkListModel>() {
    override fun initModel() = talk
}

typealias ItemTalkDetailViewModel = TalkContentItemViewModel

class TalkContentItemView : SimpleItemView<TalkContentItemViewModel> {
    override fun layoutId(): Int = R.layout.item_talk_detail_content

    override fun bind(viewHolder: ItemViewHolder, viewModel: TalkContentItemViewModel, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.talkTitle).text = viewModel.currentModel().title
        viewHolder.itemView.findViewById<TextView>(R.id.talkContent).text = viewModel.currentModel().content
    }
}

/** The line over the answers: how many there are; a talk with none shows NoAnswerItemView instead. */
class AnswerTitleItemViewModel(private val talk: ItemTalkListModel) : BaseViewModel<ItemTalkListModel>() {
    override fun initModel() = talk
}

class NoAnswerItemViewModel : BaseViewModel<ListItem>() {
    /**
     * A single placeholder item, since the row shows only fixed text.
     */
    private val model = object : ListItem {}
    override fun initModel(): ListItem = model
}

class NoAnswerItemView : SimpleItemView<NoAnswerItemViewModel> {
    /**
     * Reuses the talk content layout and sets only its title.
     */
    override fun layoutId(): Int = R.layout.item_talk_detail_content

    override fun bind(viewHolder: ItemViewHolder, viewModel: NoAnswerItemViewModel, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.talkTitle).setText(R.string.talk_no_answer)
    }
}

class AnswerTitleItemView : SimpleItemView<AnswerTitleItemViewModel> {
    override fun layoutId(): Int = R.layout.item_talk_detail_content

    override fun bind(viewHolder: ItemViewHolder, viewModel: AnswerTitleItemViewModel, position: Int) {
        val count = viewModel.currentModel().answerCount
        // The answer count fills the talk_answers format string.
        viewHolder.itemView.findViewById<TextView>(R.id.talkTitle).text = viewHolder.itemView.resources.getString(R.string.talk_answers, count)
    }
}

/** An answer: the main generation's answer row, which opens the answer, likes it and opens its author. */
typealias AnswerItemViewModel = ItemAnswerViewModel

typealias AnswerItem = ItemAnswerViewModel

/**
 * The answer row's current model, typed as Any.
 */
val AnswerItem.model: Any get() = currentModel()

/**
 * Every view call goes to an ItemAnswerView built with three empty strings.
 */
class AnswerItemView : SimpleItemView<AnswerItemViewModel> by ItemAnswerView("", "", "")

typealias LoadingItemViewModel = com.belnovia.recyclerviewmodel.LoadingItemViewModel

typealias LoadingItemView = com.torririx.base.item.LoadingItemView
