/*
 * Backs the guide screen: GuideViewModel holds a fixed empty GuideState and hands out its
 * GuideListViewModel, which loads public moments when a RefreshAction arrives. The list first
 * shows a single loading row and then replaces it with one GuideItemViewModel per moment; the item
 * views bind each row type to its own layout.
 */
package com.prilevio.app.activities.kotlin.login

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
import com.belnovia.recyclerviewmodel.LoadingItemViewModel
import com.belnovia.recyclerviewmodel.RecyclerViewModel
import com.belnovia.recyclerviewmodel.SimpleItemView
import com.facebook.drawee.view.SimpleDraweeView
import com.prilevio.app.R
import com.prilevio.app.api.rx.RxApiClient
import com.prilevio.app.model.MomentAnonymous
import com.prilevio.app.model.MomentsListAnonymous
import com.prilevio.app.utils.kotlin.RefreshAction
import io.reactivex.Observable

/** The guide screen shown before signing in; its list is the members' latest moments. */
class GuideState : ListItem

class GuideViewModel : ViewModel<GuideState>() {

    private val state = GuideState()
    private val list = GuideListViewModel()

    override fun initModel() = state

    fun getListViewModel(): RecyclerViewModel = list
}

/** On RefreshAction, the moments with a picture that anyone may see (moments_list_anonymous); a loading row meanwhile. */
class GuideListViewModel : RecyclerViewModel() {

    private class Show(val items: List<BaseViewModel<out ListItem>>) : Mutation

    override fun initModel() = ListModel(emptyList(), false, true)

    /**
     * Each refresh sends a new request and starts again from the loading row; a null data field
     * gives an empty list.
     */
    override fun mutate(event: ActionSink): Observable<Mutation> = if (event is RefreshAction) {
        RxApiClient.request(MomentsListAnonymous("", "20", ""), Array<MomentAnonymous>::class.java)
                .map<Mutation> { response -> Show(response.data.orEmpty().map(::GuideItemViewModel)) }
                .startWith(Show(listOf(LoadingItemViewModel())))
    } else super.mutate(event)

    /**
     * Show replaces the whole list; other mutations go to the base list handling.
     */
    override fun reduce(model: ListModel, mutation: Mutation) =
            if (mutation is Show) ListModel(mutation.items, false, true) else super.reduce(model, mutation)
}

/**
 * The bound data is read from moment; the model is an empty ListItem created once per row.
 */
class GuideItemViewModel(val moment: MomentAnonymous) : BaseViewModel<ListItem>() {
    private val model = object : ListItem {}

    override fun initModel(): ListItem = model
}

class GuideItemView : SimpleItemView<GuideItemViewModel> {
    override fun layoutId() = R.layout.item_guide_moment

    /**
     * Image, avatar, name and city come straight from the moment; the verify badge shows only for
     * is_verify "2", and the VIP badge only for is_vip "1".
     */
    override fun bind(viewHolder: ItemViewHolder, viewModel: GuideItemViewModel, position: Int) = with(viewHolder.itemView) {
        val moment = viewModel.moment
        findViewById<SimpleDraweeView>(R.id.item_guide_moment_image).setImageURI(moment.content_image)
        findViewById<SimpleDraweeView>(R.id.item_guide_moment_avatar).setImageURI(moment.avatar)
        findViewById<TextView>(R.id.item_guide_moment_name).text = moment.realname
        findViewById<TextView>(R.id.item_guide_moment_info).text = moment.city
        findViewById<ImageView>(R.id.item_guide_moment_verify_image).visibility = if (moment.is_verify == "2") View.VISIBLE else View.GONE
        findViewById<View>(R.id.item_guide_moment_vip_image).visibility = if (moment.is_vip == "1") View.VISIBLE else View.GONE
    }
}

/**
 * The loading row has nothing to bind; its layout alone is shown.
 */
class GuideLoadingItemView : SimpleItemView<LoadingItemViewModel> {
    override fun layoutId() = R.layout.item_loading

    override fun bind(viewHolder: ItemViewHolder, viewModel: LoadingItemViewModel, position: Int) {}
}
