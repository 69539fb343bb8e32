/*
 * Shows a three-column grid of image rows and a capture row, lets the user switch albums from a
 * popup, and reports picked paths through PickerHelper. onCreate colours the views from
 * PickerHelper, then initBinding ties the view model to the album title and apply button and sends
 * grid clicks to selection or to ImagePreviewActivity. PickerRxBus events can finish the activity.
 * Every subscription goes into one CompositeDisposable, which onDestroy disposes while also
 * releasing the session and clearing ImageCache.
 */
package com.prilevio.picker

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import android.support.v7.widget.ListPopupWindow
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.belnovia.addTo
import com.belnovia.bindModel
import com.belnovia.recyclerviewmodel.itemClicks
import com.prilevio.picker.item.CaptureCell
import com.prilevio.picker.item.CaptureRow
import com.prilevio.picker.item.ImageCell
import com.prilevio.picker.item.ImageRow
import com.facebook.drawee.view.SimpleDraweeView
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.activity_image_picker.*

class ImagePickerActivity : AppCompatActivity() {

    // Holds the latest popup so onDestroy can dismiss it if it is still showing; each
    // showAlbumPopup call replaces it with a new one.
    private var popupWindow: ListPopupWindow? = null
    // True only between onResume and onPause; read by the DialogEvent filter in initBinding.
    private var resumed: Boolean = false
    private val viewModel = PickerViewModel()

    private val disposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_picker)
        setSupportActionBar(toolbar)
        // Index 2 of compoundDrawables is the right-hand drawable, tinted with SRC_IN so it takes
        // the same colour as the album text.
        album.compoundDrawables[2].setColorFilter(PickerHelper.albumTextColor(), PorterDuff.Mode.SRC_IN)
        album.setTextColor(PickerHelper.albumTextColor())
        bottomToolbar.setBackgroundColor(PickerHelper.backgroundColor())
        mainLayout.setBackgroundColor(PickerHelper.backgroundColor())
        // The button starts in its disabled colour; the selectedCount action in initBinding sets
        // the colour again once a count arrives.
        apply.setTextColor(PickerHelper.applyDisabledTextColor())
        toolbar.setBackgroundColor(PickerHelper.toolbarColor())
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayShowTitleEnabled(false)
        }
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        val navigationIcon = toolbar.navigationIcon
        navigationIcon?.setColorFilter(PickerHelper.navigationIconColor(), PorterDuff.Mode.SRC_IN)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        album.setOnClickListener {
            showAlbumPopup()
        }
        // Single mode hides the apply bar because each image click there reports the selection at
        // once.
        if (PickerHelper.isSingleMode()) {
            bottomToolbar.visibility = View.GONE
        }
        // Listeners are notified only when at least one path is selected.
        apply.setOnClickListener {
            if (PickerHelper.selectedPaths().isNotEmpty()) PickerHelper.notifySelectionChanged()
        }

        initBinding()
    }

    private fun initBinding() {
        // Keeps the album title and the apply button in step with the picker state
        viewModel.bindModel {
            property<Int> {
                setTransformer { it.distinctUntilChanged() }
                addAction {
                    setSelector { it.albumIndex }
                    setBehavior {
                        // A negative albumIndex leaves the title unchanged, so the albums list is
                        // indexed only with a non-negative value.
                        if (it >= 0) {
                            album.text = viewModel.currentModel().albums[it].name
                        }
                    }
                }
                addAction {
                    setSelector { it.selectedCount }
                    setBehavior {
                        // A count of 0 shows the default label and disables the button; a count of
                        // 3 formats button_apply with 3 and enables it.
                        if (it <= 0) {
                            apply.setText(R.string.button_apply_default)
                            apply.isEnabled = false
                            apply.setTextColor(PickerHelper.applyDisabledTextColor())
                        } else {
                            apply.text = String.format(getString(R.string.button_apply), it)
                            apply.isEnabled = true
                            apply.setTextColor(PickerHelper.applyEnabledTextColor())
                        }
                    }
                }
            }
        }.addTo(disposables)

        // Every row that is not an ImageRow, including CaptureRow, gets a CaptureCell.
        val adapter = com.belnovia.recyclerviewmodel.RecyclerAdapter(viewModel.listViewModel) {
            if (it is ImageRow) ImageCell() else CaptureCell()
        }
        recyclerView.adapter = adapter

        // Each clicked position is looked up in the current list model, and ofType passes on only
        // image rows.
        adapter.itemClicks()
                .map {
                    viewModel.listViewModel.currentModel().items()[it]
                }
                .ofType(ImageRow::class.java)
                .doOnNext {
                    // Single mode toggles the path and notifies straight away. Otherwise the
                    // preview opens at the path's position in the current album. indexOf returns
                    // -1 for a path missing from the album, which max clamps to 0.
                    if (PickerHelper.isSingleMode()) {
                        if (PickerHelper.selectedPaths().contains(it.currentModel().path)) {
                            PickerHelper.unselect(it.currentModel().path)
                        } else {
                            PickerHelper.select(it.currentModel().path)
                        }
                        PickerHelper.notifySelectionChanged()
                    } else {
                        val album = viewModel.currentModel().albums[viewModel.currentModel().albumIndex]
                        val index = album.images.indexOf(it.currentModel().path)
                        ImagePreviewActivity.launch(this, album.id, Math.max(0, index))
                    }
                }
                .subscribe()
                .addTo(disposables)
        // A second subscription to the same click stream handles the capture row, which starts
        // PickerHelper.capture.
        adapter.itemClicks()
                .map {
                    viewModel.listViewModel.currentModel().items()[it]
                }
                .ofType(CaptureRow::class.java)
                .subscribe {
                    PickerHelper.capture(this)
                }
                .addTo(disposables)
        // Sent only after the adapter and click subscriptions exist, so updates that follow the
        // attach reach a wired-up grid.
        viewModel.actions().onNext(ActivityAttached(this))
        PickerRxBus.observe(FinishEvent::class.java)
                .subscribe {
                    finish()
                }
                .addTo(disposables)
        PickerRxBus.observe(DialogEvent::class.java)
                .filter {
                    resumed && !PickerHelper.isSingleMode()
                }
                .subscribe {
                }
                .addTo(disposables)
    }


    private fun showAlbumPopup() {
        // A new popup is built on each open. Sizes are given in dp and multiplied by density: at
        // density 2.0 the width is 432 px and the offsets are 32 px and -96 px.
        val listPopupWindow = ListPopupWindow(this)
        listPopupWindow.isModal = true
        val metrics = resources.displayMetrics
        val density = metrics.density
        listPopupWindow.setContentWidth((216 * density).toInt())
        listPopupWindow.setHorizontalOffset((16 * density).toInt())
        listPopupWindow.setVerticalOffset((-48 * density).toInt())
        listPopupWindow.setAdapter(object : BaseAdapter() {

            override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                // Reuses convertView when the list supplies one and inflates item_album only when
                // it is null.
                var view = convertView
                if (view == null) {
                    view = LayoutInflater.from(this@ImagePickerActivity).inflate(R.layout.item_album, parent, false)
                }
                val album = viewModel.currentModel().albums[position]
                val cover = view!!.findViewById<SimpleDraweeView>(R.id.cover)
                ImageLoader.load(cover, album.cover, 192)
                val name = view.findViewById<TextView>(R.id.name)
                name.text = album.name
                val count = view.findViewById<TextView>(R.id.count)
                count.text = album.images.size.toString()
                return view
            }

            override fun getItem(position: Int): Any {
                return viewModel.currentModel().albums[position]
            }

            override fun getItemId(position: Int): Long {
                return position.toLong()
            }

            override fun getCount(): Int {
                return viewModel.currentModel().albums.size
            }

        })
        listPopupWindow.anchorView = toolbar
        // Shows at most six rows before scrolling. For example, 10 albums with a 72 px item height
        // give 432 px.
        listPopupWindow.height = Math.min(viewModel.currentModel().albums.size, 6) * resources.getDimensionPixelSize(R.dimen.album_item_height)
        // Each time the popup is shown, this replaces the album view's touch listener so that a
        // drag opens the newest popup.
        album.setOnTouchListener(listPopupWindow.createDragToOpenListener(album))
        // The position goes to the view model as AlbumSelected, and the albumIndex action then
        // updates the title.
        listPopupWindow.setOnItemClickListener { _, _, i, _ ->
            viewModel.actions().onNext(AlbumSelected(i))
            listPopupWindow.dismiss()
        }
        popupWindow = listPopupWindow
        listPopupWindow.show()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For request 999 the capture state is cleared whatever the result. Only RESULT_OK selects
        // the captured path and notifies listeners.
        if (requestCode == 999) {
            // Below Lollipop, the read and write grants on the camera URI are revoked explicitly.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                revokeUriPermission(PickerHelper.cameraUri(), Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                        Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            PickerHelper.clearCaptureState()
            if (resultCode == Activity.RESULT_OK) {
                PickerHelper.select(PickerHelper.captureImagePath())
                PickerHelper.notifySelectionChanged()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onDestroy() {
        // The popup is dismissed before super.onDestroy. After it, the capture callback is
        // cleared, the session is released, every subscription is disposed and ImageCache is
        // emptied.
        if (popupWindow != null && popupWindow!!.isShowing) {
            popupWindow!!.dismiss()
        }
        super.onDestroy()
        PickerHelper.setCaptureCallback(null)
        PickerHelper.session().release()
        disposables.dispose()
        ImageCache.entries().clear()
    }
}
