/*
 * Shows one ranking list of users, picked by the type string given to newInstance and read back
 * lazily from the arguments. The base list fragment loads through createRequest, then turns each
 * RankingUser into a RankingUserItem via toUserModel and draws it with ItemRankingUserView. A
 * RefreshEvent posted on the EventBus calls updateUserTypes on the current RankingRequest and then
 * sends Refresh into the action stream alongside the normal UI events.
 */
package com.ixbeno.ui.find.ranking

import androidx.core.os.bundleOf
import com.belnovia.ActionSink
import com.belnovia.recyclerviewmodel.Refresh
import com.torririx.base.util.ex.DimenUtil
import com.torririx.base.util.ex.EventBus
import com.ixbeno.R
import com.ixbeno.content.response.RankingUser
import com.ixbeno.items.find.ItemRankingUserView
import com.ixbeno.items.find.RankingUserItem
import com.ixbeno.items.find.RankingUserModel
import com.ixbeno.network.request.find.RankingRequest
import com.ixbeno.ui.base.BaseRequestListFragment
import com.ixbeno.ui.base.BaseRequestListViewModel
import com.ixbeno.utils.RefreshEvent
import com.ixbeno.utils.enums.VerifyType
import io.reactivex.Observable

class RankingListFragment : BaseRequestListFragment<RankingUser>() {

    companion object {

        /**
         * Stores the type under the "data" key, which type reads back; RankingPagerFragment passes
         * "1" or "2".
         */
        fun newInstance(type: String): RankingListFragment {
            val fragment = RankingListFragment()
            fragment.arguments = bundleOf("data" to type)
            return fragment
        }

    }

    /**
     * Lazy, so the arguments are read once, on first use. With no arguments or no "data" entry it
     * is an empty string, and toUserModel then leaves desc empty.
     */
    val type: String by lazy { arguments?.getString("data") ?: "" }

    override fun intents(event: Observable<ActionSink>): Observable<ActionSink> = Observable.mergeArray(
            event,
            EventBus.observe(RefreshEvent::class.java).map {
                // The request is changed before Refresh is emitted, so anything that reacts to
                // Refresh sees the updated request. The safe cast skips the update when the
                // request is not a RankingRequest, but Refresh is still emitted.
                recyclerViewModel.request()
                        .let { it as? RankingRequest }
                        ?.updateUserTypes()
                Refresh
            }
    )

    override fun createRequest() = RankingRequest(type)

    /**
     * Each RankingUser becomes exactly one item, emitted at once through Observable.just.
     */
    override fun createItem(position: Int, model: RankingUser): Observable<com.belnovia.recyclerviewmodel.BaseViewModel<out com.belnovia.ListItem>>
            = Observable.just(RankingUserItem(toUserModel(model)))

    override fun createItemView(viewModel: com.belnovia.recyclerviewmodel.BaseViewModel<out com.belnovia.ListItem>) = ItemRankingUserView()

    override fun getPageLimit(): Int = Int.MAX_VALUE

    private fun toUserModel(user: RankingUser): RankingUserModel = user.run {
        // vip is true only for the exact string "1". desc depends on type: "1" gives the sugars
        // label then received_sugars_count, "2" gives the coins label then cost_coins_count, and
        // any other type gives an empty string.
        RankingUserModel(
                avatar = avatar,
                userName = user_name,
                userId = user_id,
                ranking = ranking,
                vip = is_vip == "1",
                verifyType = when {
                    // Only is_verify "2" counts as verified. A verified user with verify_type
                    // "baby_beautiful" maps to BEAUTY, and any other verify_type maps to INCOME.
                    is_verify != "2" -> VerifyType.NONE
                    verify_type == "baby_beautiful" -> VerifyType.BEAUTY
                    else -> VerifyType.INCOME
                },
                desc = when (type) {
                    "1" -> "${DimenUtil.getString(R.string.sugars)} $received_sugars_count"
                    "2" -> "${DimenUtil.getString(R.string.coins)} $cost_coins_count"
                    else -> ""
                }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
