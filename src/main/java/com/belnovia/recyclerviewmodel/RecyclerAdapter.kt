package com.belnovia.recyclerviewmodel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.belnovia.ListItem
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

/**
 * Shows the rows of a RecyclerViewModel. While attached to a RecyclerView it follows the view
 * model's state on the main thread: rows whose view model left the list are removed, new ones
 * inserted, the others kept. The factory picks the item view for each row's view model; it is
 * asked once per view model.
 */
class RecyclerAdapter(
        val viewModel: RecyclerViewModel,
        private val factory: (BaseViewModel<out ListItem>) -> ItemRecyclerView<*, *>
) : RecyclerView.Adapter<ItemViewHolder>() {

    private var items: List<BaseViewModel<out ListItem>> = viewModel.currentModel().items()

    private val itemViews = HashMap<BaseViewModel<out ListItem>, ItemRecyclerView<*, *>>()

    /**
     * One item view per view type; the type of a row is the index of the first item view of the
     * same class and layout.
     */
    private val viewTypes = ArrayList<ItemRecyclerView<*, *>>()

    private val clicks = PublishSubject.create<Int>()

    private var subscription: Disposable? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        subscription?.dispose()
        subscription = viewModel.state()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { update(it.items()) }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        subscription?.dispose()
        for (index in 0 until recyclerView.childCount) {
            (recyclerView.getChildViewHolder(recyclerView.getChildAt(index)) as? ItemViewHolder)
                    ?.disposables()?.clear()
        }
    }

    private fun update(newItems: List<BaseViewModel<out ListItem>>) {
        val oldItems = items
        items = newItems
        itemViews.keys.retainAll(newItems)
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize(): Int = oldItems.size

            override fun getNewListSize(): Int = newItems.size

            override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean =
                    oldItems[oldPosition] === newItems[newPosition]

            /**
             * A row's view model updates its own views, so the same view model needs no rebind.
             */
            override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean = true
        }).dispatchUpdatesTo(this)
    }

    private fun itemView(viewModel: BaseViewModel<out ListItem>): ItemRecyclerView<*, *> =
            itemViews.getOrPut(viewModel) { factory(viewModel) }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val view = itemView(items[position])
        val type = viewTypes.indexOfFirst { it.javaClass == view.javaClass && it.layoutId() == view.layoutId() }
        if (type >= 0) {
            return type
        }
        viewTypes.add(view)
        return viewTypes.size - 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val itemView = viewTypes[viewType]
        val view = LayoutInflater.from(parent.context).inflate(itemView.layoutId(), parent, false)
        return itemView.createViewHolder(view, parent)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.disposables().clear()
        // Set before bind, so an item view that listens to its own row's clicks replaces this.
        holder.itemView.setOnClickListener {
            val clicked = holder.bindingAdapterPosition
            if (clicked != RecyclerView.NO_POSITION) {
                clicks.onNext(clicked)
            }
        }
        val viewModel = items[position]
        @Suppress("UNCHECKED_CAST")
        (itemView(viewModel) as ItemRecyclerView<Any, ItemViewHolder>).bind(holder, viewModel, position)
    }

    override fun onViewRecycled(holder: ItemViewHolder) {
        holder.disposables().clear()
    }

    internal fun clicks(): Observable<Int> = clicks.hide()
}

/**
 * The positions of the rows the user taps, for rows whose item view sets no click listener of its
 * own on the row.
 */
fun RecyclerAdapter.itemClicks(): Observable<Int> = clicks()
