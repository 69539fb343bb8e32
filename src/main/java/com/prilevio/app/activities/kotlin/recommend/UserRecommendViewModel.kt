/*
 * Shows push-group user lists as pages. UserRecommendViewModel makes one PushViewModel for each
 * type key of UserPushRequest, and its state keeps those types and the shown page index, which
 * PageIndex updates. Each PushViewModel loads through a PushGroupRequest whose type is delegated
 * to data, so setting data changes what the next load asks for.
 */
package com.prilevio.app.activities.kotlin.recommend

import com.belnovia.ActionSink
import com.belnovia.ListItem
import com.belnovia.Mutation
import com.belnovia.ViewModel
import com.belnovia.recyclerviewmodel.ListModel
import com.ixbeno.content.response.PushUser
import com.ixbeno.items.common.UserItemData
import com.ixbeno.network.base.BaseListRequest
import com.ixbeno.network.base.RequestListApi
import com.ixbeno.network.request.find.UserPushRequest
import com.ixbeno.ui.base.BaseRequestListViewModel
import com.ixbeno.utils.enums.VerifyType
import com.prilevio.app.bus.events.ShowNoDataLayout
import com.prilevio.app.fragments.kotlin.sudy.UserItemViewModel
import com.prilevio.app.utils.kotlin.PageIndex
import com.prilevio.app.utils.kotlin.ex.postEvent
import io.reactivex.Observable

/** The users of the push group of the type set last (get_find_someone_list). */
class PushGroupRequest(var type: String? = null) : RequestListApi<PushUser> {
    /**
     * A null type is sent as an empty string.
     */
    override fun requestList(chinese: Boolean?): Observable<List<PushUser>> =
            BaseListRequest(com.ixbeno.content.request.GetFindSomeoneList(type ?: "")).requestList(chinese)
}

/**
 * The users of one push group, [data] its type, in one page; each load that ends tells whether it
 * found none ([ShowNoDataLayout]).
 */
class PushViewModel private constructor(private val group: PushGroupRequest) : BaseRequestListViewModel<PushUser>(group, 1) {

    constructor() : this(PushGroupRequest())

    /**
     * Delegated to the request's type property, so reads and writes go straight to group.
     */
    var data: String? by group::type

    val type: String?
        get() = data

    /**
     * A user type of "1" becomes the boolean flag. The other false and empty fields and
     * VerifyType.NONE are fixed.
     */
    override fun createItem(position: Int, model: PushUser) = Observable.just(UserItemViewModel(UserItemData(
            model.user_id, model.realname, model.avatar, model.type == "1", false, "", "", VerifyType.NONE)))

    override fun reduce(model: ListModel, mutation: Mutation): ListModel = super.reduce(model, mutation).also {
        // Posts only on the step where refreshing ends, comparing the old model with the new one.
        // Each finished load therefore posts once, saying whether it found no rows.
        if (model.isRefreshing() && !it.isRefreshing()) postEvent(ShowNoDataLayout(type ?: "", it.items().isEmpty()))
    }
}

/** The push groups of the user (their types, in the main generation's order) and the one shown. */
data class UserRecommendState(val types: List<String>, val index: Int = 0) : ListItem

class UserRecommendViewModel : ViewModel<UserRecommendState>() {

    /**
     * Built once, at construction. The map keeps the request keys' order, and that order sets the
     * page order.
     */
    private val lists = UserPushRequest().buildRequests().keys.associateWith { type -> PushViewModel().also { it.data = type } }

    private class Shown(val index: Int) : Mutation

    /**
     * getValue throws for a type that is not one of the keys.
     */
    fun listViewModel(type: String): PushViewModel = lists.getValue(type)

    override fun initModel() = UserRecommendState(lists.keys.toList())

    override fun mutate(event: ActionSink): Observable<Mutation> =
            if (event is PageIndex) Observable.just(Shown(event.page)) else super.mutate(event)

    override fun reduce(model: UserRecommendState, mutation: Mutation) =
            if (mutation is Shown) model.copy(index = mutation.index) else super.reduce(model, mutation)
}
