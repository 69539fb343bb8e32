/*
 * Builds the detail list for one moment. A RegisterItem stores the moment, and each later Refresh
 * requests it by id, emitting Loading first and then Loaded or Failed, which the nested list model
 * turns into rows. The stored moment is the only state the two branches of mutate share, so a
 * Refresh that comes before any RegisterItem emits nothing and the list stays empty.
 */
package com.prilevio.app.activities.kotlin.moments

import com.belnovia.ActionSink
import com.belnovia.Mutation
import com.belnovia.ViewModel
import com.belnovia.recyclerviewmodel.ListModel
import com.belnovia.recyclerviewmodel.RecyclerViewModel
import com.belnovia.recyclerviewmodel.Refresh
import com.ixbeno.content.request.GetMoments
import com.ixbeno.content.response.Moments
import com.ixbeno.items.moments.viewModel
import com.prilevio.app.activities.kotlin.base.BaseView
import com.prilevio.app.fragments.kotlin.base.views.ItemMomentsCommentModel
import com.prilevio.app.fragments.kotlin.base.views.ItemMomentsCommentViewModel
import com.prilevio.app.fragments.kotlin.base.views.ItemMomentsExtraViewModel
import com.prilevio.app.fragments.kotlin.base.views.ItemMomentsModel
import com.prilevio.app.utils.kotlin.RegisterItem
import com.torririx.base.util.ex.applySchedulers
import io.reactivex.Observable

/**
 * The moment that [RegisterItem] names; on [Refresh] its list holds the moment's row, as the main
 * generation draws it, and its comments, from the server (moment_detail), handed on on the main
 * thread, where the screen's bindings touch its views.
 */
class MomentsDetailViewModel : ViewModel<BaseView>() {

    /**
     * Set only by a RegisterItem inside state, since the setter is private. While it is null,
     * Refresh does nothing.
     */
    var itemMomentsModel: ItemMomentsModel? = null
        private set

    private object Loading : Mutation

    private class Loaded(val moment: Moments) : Mutation

    private object Failed : Mutation

    val state = object : RecyclerViewModel() {

        override fun initModel() = ListModel(emptyList(), false, true)

        override fun mutate(event: ActionSink): Observable<Mutation> = when {
            // Storing the moment emits no mutation, so the list changes only on the next Refresh.
            event is RegisterItem -> { itemMomentsModel = event.model; Observable.empty() }
            // Refresh is matched by identity. startWith puts Loading ahead of the result, and
            // onErrorReturnItem turns any failure into Failed, so the stream completes instead of
            // erroring.
            event === Refresh -> itemMomentsModel?.let { moment ->
                GetMoments(moment.id).request(true).applySchedulers().map<Mutation> { Loaded(it) }
                        .onErrorReturnItem(Failed).startWith(Loading)
            } ?: Observable.empty()
            else -> super.mutate(event)
        }

        // Loading sets the second flag to true and Failed sets it back to false. Both keep the
        // current rows, and the third argument stays true in every branch.
        override fun reduce(model: ListModel, mutation: Mutation): ListModel = when (mutation) {
            Loading -> ListModel(model.items(), true, true)
            Failed -> ListModel(model.items(), false, true)
            is Loaded -> ListModel(listOf(mutation.moment.viewModel) + mutation.moment.final_comments.map {
                // The moment's row comes first, then one row per final comment, with null fields
                // taken as empty strings. With no comments, one ItemMomentsExtraViewModel follows
                // instead, so 0 comments give 2 rows and 3 comments give 4 rows.
                ItemMomentsCommentViewModel(ItemMomentsCommentModel(it.comment_id ?: "", it.begins_user_id ?: "",
                        it.begins_user_name ?: "", it.begins_user_avatar ?: "", false, it.comment_content ?: "",
                        it.to_user_id ?: "", it.to_user_name ?: "", it.create_time ?: "", false, false))
            }.ifEmpty { listOf(ItemMomentsExtraViewModel()) }, false, true)
            else -> super.reduce(model, mutation)
        }
    }

    override fun initModel() = BaseView
}
