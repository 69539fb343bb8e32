/*
 * Shows a full-screen, swipeable pager over the image paths cached for one album, starting at a
 * given index. Each newly selected page index goes to ImagePreviewViewModel as a
 * PageSelectedEvent. The checkbox adds the current image to Picker's selection or removes it. The
 * view model's state is bound so that the checkbox follows the checked flag and the apply button
 * follows the selected count. Bus subscriptions are gathered in one CompositeDisposable that
 * onDestroy releases.
 */
package com.prilevio.picker

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.belnovia.addTo
import com.belnovia.bindModel
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.activity_image_preview.*
import kotlinx.android.synthetic.main.item_image_preview.view.*
import me.relex.photodraweeview.PhotoDraweeView
import java.io.File

class ImagePreviewActivity : AppCompatActivity() {

    companion object {
        /**
         * The "album_id" and "index" extras written here are read back under the same keys by
         * viewModel and onCreate.
         */
        fun launch(context: Context, id: String, index: Int) {
            context.startActivity(Intent(context, ImagePreviewActivity::class.java).apply {
                putExtra("album_id", id)
                putExtra("index", index)
            })
        }
    }

    /**
     * Lazy, so the intent is read on first use; a missing or unknown album id yields an empty list
     * and a pager with zero pages.
     */
    private val viewModel by lazy {
        val imagePaths: List<String> = AlbumCache.imagesByAlbum()[intent.getStringExtra("album_id")] ?: emptyList()
        ImagePreviewViewModel(imagePaths, intent.getIntExtra("index", 0))
    }
    val disposables by lazy { CompositeDisposable() }
    /**
     * True only between onResume and onPause, and used to filter ApplyEvent.
     */
    private var resumed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Translucent status bar with the content laid out behind it
        if (Build.VERSION.SDK_INT in 19..20) {
            // Only API 19 and 20 get the translucent flag here; from 21 the block below clears it
            // again and uses a transparent colour instead.
            setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false)
            window.statusBarColor = Color.TRANSPARENT
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_preview)
        // The apply button starts in the disabled colour until the count binding emits.
        apply.setTextColor(Picker.applyDisabledTextColor())
        back.setTextColor(Picker.backColor())
        back.setOnClickListener { finish() }
        apply.setOnClickListener(ClearSelectionListener)
        viewPager.adapter = object : PagerAdapter() {
            // Each page's key object is its own inflated view, so identity comparison is enough.
            override fun isViewFromObject(p0: View, p1: Any): Boolean {
                return p0 == p1
            }

            override fun getCount(): Int {
                return viewModel.currentModel().images.size
            }

            override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
                container.removeView(any as View)
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // The view is inflated without a parent and attached in the next steps; the
                // returned view is what destroyItem later removes.
                val view = LayoutInflater.from(this@ImagePreviewActivity).inflate(R.layout.item_image_preview, null) as View
                val uri = Uri.fromFile(File(viewModel.currentModel().images[position]))
                (view.imageView as PhotoDraweeView).setPhotoUri(uri, null)
                container.addView(view)
                return view
            }
        }
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            override fun onPageSelected(index: Int) {
                viewModel.actions().onNext(PageSelectedEvent(index))
            }
        })
        // Runs after setContentView, because the bound behaviours write to checkBox and apply.
        initBinding()
        checkBoxLayout.setOnClickListener {
            val images = viewModel.currentModel().images
            // If the list is empty or the current item is out of range, the click does nothing.
            val image = images.getOrNull(viewPager.currentItem) ?: return@setOnClickListener
            if (Picker.selectedPaths().contains(image)) {
                Picker.unselect(image)
            } else {
                Picker.select(image)
            }
        }
        // This is set after the page listener is attached, so a move to a nonzero start index is
        // reported as a PageSelectedEvent.
        viewPager.currentItem = intent.getIntExtra("index", 0)
    }

    fun initBinding() {
        viewModel.bindModel {
            property {
                setTransformer(DistinctBoolean)
                addAction {
                    setSelector(CheckedSelector)
                    setBehavior {
                        checkBox.isChecked = it
                    }
                }
            }
            property<Int> {
                setTransformer(DistinctInt)
                addAction {
                    setSelector(CountSelector)
                    setBehavior {
                        // A count of 0 or less shows the default text and disables the button; a
                        // count of 3 formats button_apply with 3 and enables it.
                        if (it <= 0) {
                            apply.setText(R.string.button_apply_default)
                            apply.isEnabled = false
                            apply.setTextColor(Picker.applyDisabledTextColor())
                        } else {
                            apply.text = getString(R.string.button_apply).format(it)
                            apply.isEnabled = true
                            apply.setTextColor(Picker.applyEnabledTextColor())
                        }
                    }
                }
            }
        }.addTo(disposables)

        PickerRxBus.observe(FinishEvent::class.java).subscribe { finish() }.addTo(disposables)

        // An ApplyEvent reaches EventSink only while the activity is resumed and Picker is not
        // busy.
        PickerRxBus.observe(ApplyEvent::class.java).filter {
            resumed && !Picker.isBusy()
        }.subscribe(EventSink).addTo(disposables)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing drops the binding and both bus subscriptions, so a later FinishEvent no longer
        // calls finish on this activity.
        disposables.dispose()
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    /**
     * Sets or clears the given bits, then reassigns attributes so the window applies them; for
     * example, flags 0b0101 with bits 0b0100 and on false gives 0b0001.
     */
    private fun setWindowFlag(bits: Int, on: Boolean) {
        val win = window
        val winParams = win.attributes
        if (on) {
            winParams.flags = winParams.flags or bits
        } else {
            winParams.flags = winParams.flags and bits.inv()
        }
        win.attributes = winParams
    }
}
