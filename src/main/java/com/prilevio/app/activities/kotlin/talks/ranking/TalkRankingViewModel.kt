/*
 * Shows the two talk rankings, each as its own list, along with the signed-in user's own place and
 * likes on each. TalkRankingViewModel keeps one TalkRankingListViewModel per ranking type. On
 * InitialEvent it fetches the user's place for both types, and it tracks which page is shown. Each
 * list loads its rows from the server on Refresh and turns every row into a TalkRankingItem
 * through toItem; TalkRankingItemView then draws that item into a row. Answers come from
 * RxApiClient, which turns a failed send into an answer with an error code instead of an error, so
 * the reducers see failures as answers that are not a success.
 */
package com.prilevio.app.activities.kotlin.talks.ranking

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belnovia.ActionSink
import com.belnovia.ListItem
import com.belnovia.Mutation
import com.belnovia.ViewModel
import com.belnovia.recyclerviewmodel.BaseViewModel
import com.belnovia.recyclerviewmodel.ItemViewHolder
import com.belnovia.recyclerviewmodel.ListModel
import com.belnovia.recyclerviewmodel.RecyclerViewModel
import com.belnovia.recyclerviewmodel.Refresh
import com.belnovia.recyclerviewmodel.SimpleItemView
import com.prilevio.app.R
import com.prilevio.app.api.rx.RxApiClient
import com.prilevio.app.model.kotlin.ImGetUserRanking
import com.prilevio.app.model.kotlin.SugarTalksRankingList
import com.prilevio.app.utils.DeviceUtils
import com.prilevio.app.utils.kotlin.InitialEvent
import com.prilevio.app.utils.kotlin.PageSelectedEvent
import com.prilevio.app.utils.kotlin.ex.isSuccess
import com.prilevio.app.utils.kotlin.ex.load
import com.prilevio.app.utils.kotlin.ex.resDimen
import io.reactivex.Observable

/** The user's own place and likes on the two rankings, and whether the first page shows. */
data class TalkRankingState(
        val firstRanking: String = "",
        val firstLikeCount: String = "",
        val secondRanking: String = "",
        val secondLikeCount: String = "",
        val isFirstPage: Boolean = true
) : ListItem

/** A user's place on a talk ranking (im_get_user_sudytalks_ranking). */
class UserTalkRanking {
    /**
     * Gson fills these from the answer's data. Either field may come back null, and the reducer of
     * TalkRankingViewModel turns that into an empty text.
     */
    var ranking: String? = ""
    var like_count: String? = ""
}

/** A row of sudytalks_ranking_list. */
class TalkRankingRow {
    /**
     * Gson fills these from each element of the answer's data array, so a field the server leaves
     * out keeps its default. toItem reads type "d" as a daddy, and reads "1" in is_vip and
     * is_verify as set.
     */
    var user_id: String = ""
    var realname: String? = ""
    var avatar: String? = ""
    var type: String? = ""
    var ranking: String? = ""
    var like_count: String? = ""
    var is_vip: String? = ""
    var is_verify: String? = ""
    var education: String? = ""
    var net_assets: String? = ""
}

/**
 * A ranked user: vip (first flag), verified (second), name (first string), base info (second),
 * avatar (third), likes (fourth value and second int), place (first int).
 */
class TalkRankingItem(val userId: String, val name: String, val avatar: String, val isDaddy: Boolean,
                      private val ranking: Int, private val likeCount: Int, private val info: String,
                      private val vip: Boolean, private val verified: Boolean) : ListItem {
    /**
     * The row binder reads these accessors. fourthValue and secondInt both give the like count,
     * and firstInt gives the place.
     */
    fun firstFlag() = vip
    fun secondFlag() = verified
    fun firstString() = name
    fun secondString() = info
    fun thirdString() = avatar
    fun fourthValue(): Any = likeCount
    fun firstInt() = ranking
    fun secondInt() = likeCount
}

class TalkRankingItemViewModel(private val item: TalkRankingItem) : BaseViewModel<TalkRankingItem>() {
    override fun initModel() = item
}

class TalkRankingItemView : SimpleItemView<TalkRankingItemViewModel> {

    override fun layoutId(): Int = R.layout.item_talk_ranking

    override fun bind(viewHolder: ItemViewHolder, viewModel: TalkRankingItemViewModel, position: Int) {
        val item = viewModel.currentModel()
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.rankingNumberText).text = RankingIntSelector(item).toString()
        view.findViewById<TextView>(R.id.name).text = RankingFirstStringSelector(item)
        view.findViewById<TextView>(R.id.userBaseInfo).text = RankingSecondStringSelector(item)
        view.findViewById<ImageView>(R.id.avatar).load(RankingThirdStringSelector(item), resDimen(R.dimen._56dp), resDimen(R.dimen._56dp))
        view.findViewById<TextView>(R.id.likeCountText).text = RankingFourthStringSelector(item)
        view.findViewById<View>(R.id.vipMedal).visibility = if (RankingFirstBooleanSelector(item)) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.verify).visibility = if (RankingSecondBooleanSelector(item)) View.VISIBLE else View.GONE
    }
}

/** One ranking's users, most liked first: "1" the babies, "2" the daddies. */
class TalkRankingListViewModel(private val type: String) : RecyclerViewModel() {

    /**
     * Loading is emitted before the request's answer and Loaded once it arrives. The reducer below
     * turns each of them into a new ListModel.
     */
    private object Loading : Mutation

    private class Loaded(val rows: List<TalkRankingItemViewModel>?) : Mutation

    /**
     * The list starts empty, with the same flags that a finished Loaded leaves.
     */
    override fun initModel() = ListModel(emptyList(), false, true)

    /**
     * Only Refresh fetches, and the rows come back as an array. startWith puts Loading ahead of
     * the answer, so the model changes before the network call ends. An answer that is not a
     * success gives Loaded with null rows.
     */
    override fun mutate(event: ActionSink): Observable<Mutation> = if (event === Refresh) {
        RxApiClient.request(SugarTalksRankingList(type, "1", ""), Array<TalkRankingRow>::class.java)
                .map<Mutation> { response -> Loaded(if (isSuccess(response)) response.data.map(::toItem) else null) }
                .startWith(Loading)
    } else super.mutate(event)

    override fun reduce(model: ListModel, mutation: Mutation): ListModel = when (mutation) {
        // Loading keeps the current rows and sets the second flag. Loaded clears that flag, and
        // when its rows are null it keeps the rows already shown, so a failed refresh does not
        // empty the list.
        Loading -> ListModel(model.items(), true, true)
        is Loaded -> ListModel(mutation.rows ?: model.items(), false, true)
        else -> super.reduce(model, mutation)
    }

    private fun toItem(row: TalkRankingRow): TalkRankingItemViewModel {
        // Worked case: a row with type "d", net_assets "1M" and ranking "3" gives a daddy item
        // with info "1M" and place 3. Any other type shows the formatted education instead. A
        // ranking or like count that is null or not a whole number becomes 0. is_vip and is_verify
        // count as set only when they are exactly "1".
        val daddy = row.type == "d"
        val info = if (daddy) row.net_assets ?: "" else DeviceUtils.formatEducation(row.education)
        return TalkRankingItemViewModel(TalkRankingItem(row.user_id, row.realname ?: "", row.avatar ?: "", daddy,
                row.ranking?.toIntOrNull() ?: 0, row.like_count?.toIntOrNull() ?: 0, info, row.is_vip == "1", row.is_verify == "1"))
    }
}

/** The talk rankings: one list per page, and the user's own place on each. */
class TalkRankingViewModel : ViewModel<TalkRankingState>() {

    /**
     * Index 0 holds type "1" and index 1 holds type "2". isFirstPage is true only while page 0 is
     * selected.
     */
    val recyclerViewModels = listOf(TalkRankingListViewModel("1"), TalkRankingListViewModel("2"))

    private class Ranked(val type: String, val ranking: UserTalkRanking) : Mutation

    private class PageShown(val first: Boolean) : Mutation

    override fun initModel() = TalkRankingState()

    override fun mutate(event: ActionSink): Observable<Mutation> = when (event) {
        // Both place requests run at once and may answer in either order. Each Ranked carries its
        // type, so the reducer fills the right fields. Answers that are not a success are filtered
        // out, which leaves that ranking's fields at their empty defaults.
        InitialEvent -> Observable.merge(listOf("1", "2").map { type ->
            RxApiClient.request(ImGetUserRanking(type), UserTalkRanking::class.java).filter { isSuccess(it) }.map<Mutation> { Ranked(type, it.data) }
        })
        is PageSelectedEvent -> Observable.just(PageShown(event.page == 0))
        else -> super.mutate(event)
    }

    /**
     * Any type other than "1" fills the second fields. A null place or like count becomes an empty
     * text.
     */
    override fun reduce(model: TalkRankingState, mutation: Mutation): TalkRankingState = when (mutation) {
        is Ranked -> if (mutation.type == "1") model.copy(firstRanking = mutation.ranking.ranking ?: "", firstLikeCount = mutation.ranking.like_count ?: "")
                else model.copy(secondRanking = mutation.ranking.ranking ?: "", secondLikeCount = mutation.ranking.like_count ?: "")
        is PageShown -> model.copy(isFirstPage = mutation.first)
        else -> super.reduce(model, mutation)
    }
}
