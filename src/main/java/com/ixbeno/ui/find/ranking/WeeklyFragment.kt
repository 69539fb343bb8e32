/*
 * Lists weekly ranking entries, each pairing a date range with that week's hottest and richest
 * user. The base list fragment loads WeeklyUsersRequest and calls createItem once for each
 * WeeklyUser. createItem formats the range either with the shared dateFormat or as ordinal day
 * plus month name, maps both nested users to RankingUserModel, and wraps them in a single
 * WeeklyItem drawn by ItemWeeklyUserView.
 */
package com.ixbeno.ui.find.ranking

import com.torririx.base.util.ex.DimenUtil
import com.ixbeno.R
import com.ixbeno.content.response.WeeklyUser
import com.ixbeno.dateFormat
import com.ixbeno.items.find.ItemWeeklyUserView
import com.ixbeno.items.find.RankingUserModel
import com.ixbeno.items.find.WeeklyItem
import com.ixbeno.items.find.WeeklyItemModel
import com.ixbeno.network.request.find.WeeklyUsersRequest
import com.ixbeno.ui.base.BaseRequestListFragment
import com.ixbeno.useDateFormat
import com.ixbeno.utils.enums.VerifyType
import io.reactivex.Observable
import java.util.Calendar

class WeeklyFragment : BaseRequestListFragment<WeeklyUser>() {

    override fun createRequest() = WeeklyUsersRequest()

    override fun createItem(position: Int, model: WeeklyUser): Observable<com.belnovia.recyclerviewmodel.BaseViewModel<out com.belnovia.ListItem>> {
        // start_time and end_time are multiplied by 1000, so they are treated as seconds; for
        // example, 86400 becomes 86,400,000 milliseconds. useDateFormat chooses between the shared
        // dateFormat and the ordinal form below.
        val date = if (useDateFormat()) model.run {
            "${dateFormat.format(start_time.toLong() * 1000)} - ${dateFormat.format(end_time.toLong() * 1000)}"
        } else {
            // One Calendar in the default time zone serves both ends, so the start fields must be
            // read before timeInMillis is overwritten with the end time.
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = model.start_time.toLong() * 1000
            // Calendar.MONTH is zero based, 0 to 11, so months_arr needs twelve entries in
            // calendar order.
            val startMonth = mMonths[calendar.get(Calendar.MONTH)]
            val startDay = calendar.get(Calendar.DAY_OF_MONTH)
            calendar.timeInMillis = model.end_time.toLong() * 1000
            val endMonth = mMonths[calendar.get(Calendar.MONTH)]
            // With start day 1 and end day 7, the text reads "1st" and the start month, a dash,
            // then "7th" and the end month.
            val endDay = calendar.get(Calendar.DAY_OF_MONTH)
            "${formatDay(startDay)} $startMonth - ${formatDay(endDay)} $endMonth"
        }

        // Both users get an empty ranking and the same verify mapping as RankingListFragment: only
        // is_verify "2" counts as verified, then "baby_beautiful" gives BEAUTY and anything else
        // INCOME. The hottest user's desc shows the sugars received.
        val hottestModel = model.hottest_user.run {
            RankingUserModel(
                    avatar = avatar,
                    userName = user_name,
                    userId = user_id,
                    ranking = "",
                    vip = is_vip == "1",
                    verifyType = when {
                        is_verify != "2" -> VerifyType.NONE
                        verify_type == "baby_beautiful" -> VerifyType.BEAUTY
                        else -> VerifyType.INCOME
                    },
                    desc = "${DimenUtil.getString(R.string.sugars)} $received_sugars_count"
            )
        }

        // The richest user's desc shows the coins spent, cost_coins_count, after the coins label.
        val richestModel = model.richest_user.run {
            RankingUserModel(
                    avatar = avatar,
                    userName = user_name,
                    userId = user_id,
                    ranking = "",
                    vip = is_vip == "1",
                    verifyType = when {
                        is_verify != "2" -> VerifyType.NONE
                        verify_type == "baby_beautiful" -> VerifyType.BEAUTY
                        else -> VerifyType.INCOME
                    },
                    desc = "${DimenUtil.getString(R.string.coins)} $cost_coins_count"
            )
        }

        val weeklyModel = WeeklyItemModel(
                date = date,
                hottestModel = hottestModel,
                richestModel = richestModel
        )
        return Observable.just(WeeklyItem(weeklyModel))
    }

    override fun createItemView(viewModel: com.belnovia.recyclerviewmodel.BaseViewModel<out com.belnovia.ListItem>) = ItemWeeklyUserView()

    /**
     * Only 1, 21 and 31 take "st", 2 and 22 "nd", and 3 and 23 "rd". Every other day falls to
     * "th", which also gives the correct 11th, 12th and 13th.
     */
    private fun formatDay(day: Int): String = when (day) {
        1 -> "1st"
        21 -> "21st"
        31 -> "31st"
        2 -> "2nd"
        22 -> "22nd"
        3 -> "3rd"
        23 -> "23rd"
        else -> "${day}th"
    }

    /**
     * It is only touched in createItem's ordinal branch, so the array is never loaded while
     * useDateFormat() returns true.
     */
    private val mMonths by lazy { DimenUtil.getStringArray(R.array.months_arr) }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
