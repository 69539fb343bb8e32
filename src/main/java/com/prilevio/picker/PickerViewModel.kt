/*
 * Drives the picker screen. Attaching the activity reads the albums off the main thread. Loading
 * or choosing an album pushes a ShowRows action into listViewModel, which replaces its rows. Bus
 * events for picks only update the count held here.
 */
package com.prilevio.picker

import com.belnovia.ActionSink
import com.belnovia.ListItem
import com.belnovia.Mutation
import com.belnovia.ViewModel
import com.belnovia.recyclerviewmodel.BaseViewModel
import com.belnovia.recyclerviewmodel.ListModel
import com.belnovia.recyclerviewmodel.RecyclerViewModel
import com.prilevio.picker.item.CaptureRow
import com.prilevio.picker.item.ImageRow
import com.torririx.base.util.ex.EventBus
import com.torririx.picker.ImageSelectedEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** The albums read, the one shown (-1 before any is read) and how many pictures are picked. */
data class PickerState(val albums: List<Album>, val albumIndex: Int, val selectedCount: Int) : ListItem

class AlbumsLoaded(val albums: List<Album>) : Mutation

/**
 * The picker screen: reads the albums when the screen is attached, and shows the pictures of the
 * selected album in [listViewModel], after a camera row.
 */
class PickerViewModel : ViewModel<PickerState>() {

    val listViewModel = ImageListViewModel()

    /**
     * The count is read once at construction, and later only on ImageSelectedEvent. An albumIndex
     * of -1 shows nothing until albums arrive.
     */
    private val model = PickerState(emptyList(), -1, PickerHelper.selectedPaths().size)

    override fun initModel(): PickerState = model

    override fun mutate(event: ActionSink): Observable<Mutation> = when (event) {
        is ActivityAttached -> Observable.fromCallable<Mutation> { AlbumsLoaded(AlbumCache.load(event.activity)) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        is AlbumSelected -> Observable.just(event)
        else -> super.mutate(event)
    }

    override fun transformMutation(mutation: Observable<Mutation>): Observable<Mutation> =
            Observable.merge(mutation, EventBus.observe(ImageSelectedEvent::class.java))

    override fun reduce(model: PickerState, mutation: Mutation): PickerState = when (mutation) {
        is AlbumsLoaded -> show(model.copy(albums = mutation.albums, albumIndex = 0))
        is AlbumSelected -> show(model.copy(albumIndex = mutation.index))
        is ImageSelectedEvent -> model.copy(selectedCount = PickerHelper.selectedPaths().size)
        else -> model
    }

    /**
     * Called from reduce for its side effect of refreshing the grid. An empty album list or an
     * out-of-range index leaves only the camera row.
     */
    private fun show(model: PickerState): PickerState {
        val images = model.albums.getOrNull(model.albumIndex)?.images ?: emptyList()
        // The same captureRow instance heads every album's rows, so switching albums never makes a
        // new camera row.
        listViewModel.actions().onNext(ShowRows(listOf(listViewModel.captureRow) + images.map { ImageRow(it) }))
        return model
    }
}

class ShowRows(val rows: List<BaseViewModel<out ListItem>>) : ActionSink, Mutation

/** The camera row and the pictures of one album. */
class ImageListViewModel : RecyclerViewModel() {

    val captureRow = CaptureRow()

    override fun initModel(): ListModel = ListModel(emptyList(), false, true)

    override fun mutate(event: ActionSink): Observable<Mutation> =
            if (event is ShowRows) Observable.just(event) else super.mutate(event)

    override fun reduce(model: ListModel, mutation: Mutation): ListModel =
            if (mutation is ShowRows) ListModel(mutation.rows, false, true) else super.reduce(model, mutation)
}
