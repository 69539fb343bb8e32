package com.belnovia.recyclerviewmodel

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.CompositeDisposable

/**
 * Holds one row's view. What an item view binds into disposables() lasts until the row is bound
 * to another view model, recycled, or its adapter leaves the RecyclerView.
 */
open class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val disposables = CompositeDisposable()

    fun disposables(): CompositeDisposable = disposables
}
