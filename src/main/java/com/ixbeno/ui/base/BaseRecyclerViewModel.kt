package com.ixbeno.ui.base

import com.belnovia.recyclerviewmodel.ListModel
import com.belnovia.recyclerviewmodel.RecyclerViewModel
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * A list view model that loads its rows: besides the rows it tells whether a load has finished
 * and whether the last one failed.
 */
abstract class BaseRecyclerViewModel : RecyclerViewModel() {

    private val loaded = BehaviorSubject.createDefault(false)

    private val failed = BehaviorSubject.createDefault(false)

    override fun initModel() = ListModel(emptyList(), false, true)

    fun data(): ListModel = currentModel()

    fun loaded(): Observable<Boolean> = loaded.hide()

    fun failed(): Observable<Boolean> = failed.hide()

    /**
     * How many rows at the top are headers, not data.
     */
    open fun headerCount() = 0

    /**
     * Runs once a list screen has bound the list and asked for its first page.
     */
    open fun onBind() {
    }

    protected fun loadStarted() {
        failed.onNext(false)
    }

    protected fun loadEnded(success: Boolean) {
        if (success) loaded.onNext(true)
        failed.onNext(!success)
    }
}
