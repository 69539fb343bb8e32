package com.belnovia.recyclerviewmodel

import com.belnovia.ActionSink
import com.belnovia.Mutation
import com.belnovia.ViewModel
import io.reactivex.Observable

/**
 * The view model of a whole list. Its state is a ListModel, which a RecyclerAdapter shows; the
 * subclass gives the first ListModel and loads rows on Refresh.
 */
abstract class RecyclerViewModel : ViewModel<ListModel>() {

    override fun mutate(event: ActionSink): Observable<Mutation> =
            if (event is RemoveItemsMutation) Observable.just(event) else super.mutate(event)

    /**
     * Positions outside the current list are ignored.
     */
    override fun reduce(model: ListModel, mutation: Mutation): ListModel = when (mutation) {
        is RemoveItemsMutation -> ListModel(
                model.items().filterIndexed { index, _ -> index !in mutation.indexes },
                model.isRefreshing(),
                model.isFirstPage)
        else -> super.reduce(model, mutation)
    }
}
