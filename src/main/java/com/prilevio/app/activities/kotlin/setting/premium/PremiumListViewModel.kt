package com.prilevio.app.activities.kotlin.setting.premium

import android.widget.ImageView
import android.widget.TextView
import com.belnovia.ListItem
import com.belnovia.Mutation
import com.belnovia.recyclerviewmodel.BaseViewModel
import com.belnovia.recyclerviewmodel.ItemViewHolder
import com.belnovia.recyclerviewmodel.ListModel
import com.belnovia.recyclerviewmodel.RecyclerViewModel
import com.belnovia.recyclerviewmodel.SimpleItemView
import com.ixbeno.UserService
import com.ixbeno.network.request.payment.PaymentRequest
import com.prilevio.app.R
import com.prilevio.app.utils.AppUtils
import com.prilevio.app.utils.kotlin.ex.UserSession
import io.reactivex.Observable

/** A row of the premium list: its title and the text beside it. */
class PremiumRow(val title: String, val text: String) : ListItem

open class PremiumRowViewModel(private val row: PremiumRow) : BaseViewModel<PremiumRow>() {
    override fun initModel() = row
}

/** The crest at the top: the premium medal and the user's premium state. */
class CrestViewType(row: PremiumRow) : PremiumRowViewModel(row)

/** A privilege of premium, its description at the right. */
class RightTextViewType(row: PremiumRow) : PremiumRowViewModel(row)

/** A plan the server holds: its months and its price. */
class PriceViewType(row: PremiumRow) : PremiumRowViewModel(row)

/**
 * The premium screen's list: the crest, the privileges of the user's role, then the server's
 * plans once its price list has loaded.
 */
class PremiumListViewModel : RecyclerViewModel() {

    private object PlansLoaded : Mutation

    override fun initModel() = ListModel(rows(), false, true)

    override fun transformMutation(mutation: Observable<Mutation>): Observable<Mutation> = Observable.merge(mutation,
            PaymentRequest.requestList().map<Mutation> { PlansLoaded }.onErrorResumeNext(Observable.empty()))

    override fun reduce(model: ListModel, mutation: Mutation): ListModel =
            if (mutation === PlansLoaded) ListModel(rows(), false, true) else super.reduce(model, mutation)

    private fun rows(): List<BaseViewModel<out ListItem>> {
        val user = UserSession.currentUser()
        val state = if (user?.vip() == true) UserSession.getString(R.string.renew_date) + " " + AppUtils.dateFormat.format(AppUtils.expiryTime(user))
        else UserSession.getString(R.string.upgrade_to_sudy_premium_to_message)
        val daddy = UserService.isDaddy()
        val titles = UserSession.stringArray(if (daddy) R.array.daddy_renew_arr else R.array.baby_renew_arr)
        val texts = UserSession.stringArray(if (daddy) R.array.daddy_premium_description_arr else R.array.baby_premium_description_arr)
        val plans = PaymentRequest.vipProducts().filterKeys { it > 0 }.map { (months, plan) ->
            PriceViewType(PremiumRow("$months " + UserSession.getString(if (months > 1) R.string.months else R.string.month), plan.price))
        }
        return listOf(CrestViewType(PremiumRow(UserSession.getString(R.string.sudy_premium), state))) +
                titles.zip(texts).map { RightTextViewType(PremiumRow(it.first, it.second)) } + plans
    }
}

/** Shows a row's title and text. */
open class RightTextView : SimpleItemView<PremiumRowViewModel> {

    override fun layoutId() = R.layout.item_premium_row

    override fun bind(viewHolder: ItemViewHolder, viewModel: PremiumRowViewModel, position: Int) {
        val row = viewModel.currentModel()
        viewHolder.itemView.findViewById<TextView>(R.id.rowTitle).text = row.title
        viewHolder.itemView.findViewById<TextView>(R.id.rowText).text = row.text
    }
}

class PriceView : RightTextView()

class CrestView : SimpleItemView<PremiumRowViewModel> {

    override fun layoutId() = R.layout.item_premium

    override fun bind(viewHolder: ItemViewHolder, viewModel: PremiumRowViewModel, position: Int) {
        val row = viewModel.currentModel()
        viewHolder.itemView.findViewById<ImageView>(R.id.item_premium_image).setImageResource(R.mipmap.ic_premium_vip_medal_new)
        viewHolder.itemView.findViewById<TextView>(R.id.item_premium_title).text = row.title
        viewHolder.itemView.findViewById<TextView>(R.id.item_premium_description).text = row.text
    }
}

/** The crest row, under the name the filter's settings list gives it. */
typealias PremiumViewModel = CrestViewType
