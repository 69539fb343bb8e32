/*
 * Builds a list view model of four rows, hands it to a RecyclerView through RecyclerAdapter with
 * one item view per row, and then drives it only through view-model actions. It checks the result
 * by reading what the laid-out children show. Rename is both the action sent in and the mutation
 * it turns into. RowViewModel reduces it into a new Row, and Rows wraps the row view models in a
 * ListModel. The steps run in a fixed order: rows are removed, a click and a rename on a surviving
 * row are checked, and only after the adapter is detached is a second rename shown not to reach
 * the old view.
 */
package com.belnovia.recyclerviewmodel

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnovia.ActionSink
import com.belnovia.ListItem
import com.belnovia.Mutation
import com.belnovia.addTo
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A list view model's rows, and the changes to them, reach the RecyclerView through its adapter. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecyclerAdapterTest {

    class Row(val text: String) : ListItem

    /**
     * Implements both interfaces, so mutate can pass the same object straight on as the mutation.
     */
    class Rename(val text: String) : ActionSink, Mutation

    class RowViewModel(text: String) : BaseViewModel<Row>() {
        private val row = Row(text)

        override fun initModel() = row

        /**
         * Any event other than Rename falls through to the base class's handling.
         */
        override fun mutate(event: ActionSink): Observable<Mutation> =
                if (event is Rename) Observable.just(event) else super.mutate(event)

        /**
         * Builds a new Row rather than changing the old one; any other mutation returns the model
         * unchanged.
         */
        override fun reduce(model: Row, mutation: Mutation) = if (mutation is Rename) Row(mutation.text) else model
    }

    class Rows(private val rows: List<RowViewModel>) : RecyclerViewModel() {
        override fun initModel() = ListModel(rows, false, true)
    }

    /** Binds the row's state into the holder's disposables, as the app's item views do. */
    class RowView : SimpleItemView<RowViewModel> {
        /**
         * The root of this platform layout is a single TextView, which is why bind and shown cast
         * each row view to TextView.
         */
        override fun layoutId() = android.R.layout.simple_list_item_1

        override fun bind(viewHolder: ItemViewHolder, viewModel: RowViewModel, position: Int) {
            // Adding the subscription to the holder's disposables ties it to the holder; the last
            // step relies on this, since a rename after the adapter is removed must not change the
            // view.
            viewModel.state().subscribe { (viewHolder.itemView as TextView).text = it.text }
                    .addTo(viewHolder.disposables())
        }
    }

    private fun shown(recyclerView: RecyclerView): List<String> {
        // Runs posted state updates and adapter notifications first, so the layout that follows
        // sees the latest rows.
        shadowOf(Looper.getMainLooper()).idle()
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        recyclerView.layout(0, 0, 480, 1600)
        return (0 until recyclerView.childCount).map { (recyclerView.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun removedRowsLeaveTheListAndRowsUpdateUntilTheAdapterLeaves() {
        val rowViewModels = listOf("a", "b", "c", "d").map { RowViewModel(it) }
        val rows = Rows(rowViewModels)
        val recyclerView = RecyclerView(RuntimeEnvironment.getApplication())
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // Without an animator, removed rows leave at once instead of staying as animating children
        // that childCount would still count.
        recyclerView.itemAnimator = null
        val adapter = RecyclerAdapter(rows) { RowView() }
        recyclerView.adapter = adapter
        assertEquals(listOf("a", "b", "c", "d"), shown(recyclerView))

        // sent the way NearbyListFragment sends it, into the list view model's actions
        rows.actions().onNext(RemoveItemsMutation(listOf(1, 3)))
        // Removing positions 1 and 3 drops "b" and "d", so "a" and "c" remain in their order.
        assertEquals(listOf("a", "c"), shown(recyclerView))

        val clicks = adapter.itemClicks().test()
        recyclerView.getChildAt(1).performClick()
        // The second child is "c", which was at position 2 before the removal; the click reports
        // its new position, 1.
        clicks.assertValue(1)

        // rowViewModels[2] is "c", which is now shown at position 1.
        rowViewModels[2].actions().onNext(Rename("c2"))
        assertEquals(listOf("a", "c2"), shown(recyclerView))
        // Keeps the child view, because after the adapter is detached it is no longer reachable
        // through the RecyclerView.
        val row = recyclerView.getChildAt(1) as TextView

        recyclerView.adapter = null
        rowViewModels[2].actions().onNext(Rename("c3"))
        assertEquals("c2", row.text.toString())
    }
}
