/*
 * Edits a search filter (age range, distance, online tag and location) and saves it when the
 * submit menu item is chosen. Sliders, the online tag row, taps on location items and the address
 * picker result each push an action into FilterViewModel. The state bindings in initListeners then
 * redraw the labels from the view model's current model. On submit, the current model is compared
 * with the one in FilterStore; only a changed filter is saved and announced with FilterChanged
 * before the screen finishes.
 */
package com.prilevio.app.activities.kotlin.filter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import com.belnovia.bindModel
import com.belnovia.bindEvents
import com.belnovia.AutoDisposer
import com.belnovia.bindTo
import com.belnovia.recyclerviewmodel.RecyclerAdapter
import com.belnovia.recyclerviewmodel.itemClicks
import com.belnovia.recyclerviewmodel.Refresh
import com.jakewharton.rxbinding2.view.clicks
import com.prilevio.app.R
import com.prilevio.app.activities.ChooseAddressActivity
import com.prilevio.app.activities.kotlin.BaseActivity
import com.prilevio.app.bus.event.FilterChanged
import com.prilevio.app.items.filter.FilterLocationItem
import com.prilevio.app.items.filter.LocationItemViewModel
import com.prilevio.app.model.kotlin.SudyFilterModel
import com.prilevio.app.utils.kotlin.FilterStore
import com.prilevio.app.utils.kotlin.LocationSearch
import com.prilevio.app.utils.kotlin.SetDistance
import com.prilevio.app.utils.kotlin.SetMaxAge
import com.prilevio.app.utils.kotlin.SetMinAge
import com.prilevio.app.utils.kotlin.SetOnline
import com.prilevio.app.utils.kotlin.ex.UserSession
import com.prilevio.app.views.RangeSlider
import com.prilevio.app.views.SingleRangeSlider

import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_new_sudy_filter.*

class NewSudyFilterActivity : BaseActivity<FilterViewModel, FilterState>(),
  RangeSlider.OnRangeChangeListener, SingleRangeSlider.OnSingleRangeChangeListener {

  // The tags pair with onlineView by index, so both arrays must keep the same order and length. A
  // tap sends the tag at its index, and the state binding looks the tag up again to highlight a
  // view.
  private val onlineTag = arrayOf("", "0", "1", "3", "4", "5")

  override val layoutId = R.layout.activity_new_sudy_filter

  override val viewModel = FilterViewModel()

  private lateinit var onlineView: Array<TextView>

  override fun initialize(savedInstanceState: Bundle?) {

    supportActionBar?.title = UserSession.getString(R.string.filter)
    toolbar.setNavigationIcon(R.mipmap.btn_back)

    // This order must match onlineTag.
    onlineView = arrayOf(onlineAll, online3h, online1d, online7d, online15d, online30d)

    // Slider positions start at age 18
    rangeSlider.setRange(viewModel.currentModel().minAge - 18, viewModel.currentModel().maxAge - 18)
    rangeSlider.setOnRangeChangeListener(this)

    distanceSlider.setMax(100)
    // Distance uses slider steps of 10 km starting at 10: a distance of 50 gives (50 - 10) / 10 =
    // 4, and onProgressChanged reverses this as 4 * 10 + 10 = 50. The top step, 100, gives 1010.
    distanceSlider.setSecondProgress((viewModel.currentModel().distance - 10) / 10)
    distanceSlider.setOnRangeChangeListener(this)

    recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
    val adapter = RecyclerAdapter(viewModel.listViewModel) { FilterLocationItem() }
    recyclerView.adapter = adapter

    // A tapped location item sets the city of the filter
    AutoDisposer.addTo(adapter.itemClicks()
        .map { viewModel.listViewModel.currentModel().items()[it] }
        .flatMap {
          // Only LocationItemViewModel items produce a search, with empty country and state. Other
          // items emit nothing and are dropped.
          if (it is LocationItemViewModel) {
            Observable.just(LocationSearch("", "", it.currentModel().city))
          } else {
            Observable.empty<LocationSearch>()
          }
        }.bindTo(viewModel.actions()), disposables)
  }

  override fun initListeners() {
    AutoDisposer.addTo(viewModel.bindModel {
      // Shows the most specific part of the location that is set
      bindState({
        // For example, an empty city with a non-empty state shows the state. All three empty shows
        // the "all" string.
        when {
          it.city.isNotEmpty() -> it.city
          it.state.isNotEmpty() -> it.state
          it.country.isNotEmpty() -> it.country
          else -> UserSession.getString(R.string.all)
        }
      }) { locationText.text = it }
      bindState({ it.minAge.toString() }) { minAge.text = it }
      bindState({ it.maxAge.toString() }) { maxAge.text = it }
      bindState({ it.distance }) {
        // Values above 1000, such as 1010 from the top slider step, hide the lower label and
        // separator.
        if (it > 1000) {
          minDistance.visibility = View.GONE
          line.visibility = View.GONE
          maxDistance.text = "1000km+"
        } else {
          minDistance.visibility = View.VISIBLE
          line.visibility = View.VISIBLE
          maxDistance.text = "${it}km"
        }
      }
      // indexOf returns -1 for an online value that is not in onlineTag, which leaves the styling
      // of every view unchanged.
      bindState({ onlineTag.indexOf(it.online) }) { index ->
        if (index >= 0) {
          // Resets every view first so that only the selected one stays coloured and bold.
          onlineView.forEach {
            it.setTextColor(UserSession.getColor(R.color.c73))
            it.paint.isFakeBoldText = false
          }
          val selected = onlineView[index]
          selected.setTextColor(UserSession.getColor(R.color.c1))
          selected.paint.isFakeBoldText = true
        }
      }
    }, disposables)

    AutoDisposer.addTo(viewModel.bindEvents {
      viewEvent<Unit, View> {
        observable { clicks() }
        binding {
          view(locationLayout)
          action {
            val intent = Intent(this@NewSudyFilterActivity, ChooseAddressActivity::class.java)
            intent.putExtra("data", true)
            // Request code 100 is the one onActivityResult checks for.
            startActivityForResult(intent, 100)
          }
        }
      }
    }, disposables)

    // Each view's clicks are mapped to its own index and merged into one stream.
    AutoDisposer.addTo(Observable.merge(onlineView.mapIndexed { index, view -> view.clicks().map { index } })
        .map { SetOnline(onlineTag[it]) }.bindTo(viewModel.actions()), disposables)

    // Sent after the adapter and bindings exist so the loaded items reach the list.
    viewModel.listViewModel.actions().onNext(Refresh)
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(R.menu.ac_edit_info_photo, menu)
    return super.onCreateOptionsMenu(menu)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
      // Null data or missing extras become empty strings, so all three location fields stay
      // non-null.
      val country = data?.getStringExtra("COUNTRY") ?: ""
      val state = data?.getStringExtra("STATE") ?: ""
      val city = data?.getStringExtra("CITY") ?: ""
      viewModel.actions().onNext(LocationSearch(country, state, city))
    }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == R.id.menu_ac_edit_info_photo_submit) {
      val oldModel = FilterStore.load()
      // Fields are passed in the constructor order of SudyFilterModel. The check below relies on
      // its equality.
      val model = viewModel.currentModel().run {
        SudyFilterModel(online, country, state, city, minAge, maxAge, distance)
      }
      if (oldModel != model) {
        FilterStore.save(model)
        UserSession.post(FilterChanged)
      }
      finish()
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onFirstProgressChanged(progress: Int) {
    // Progress 0 is age 18, matching the offset used in setRange.
    viewModel.actions().onNext(SetMinAge(progress + 18))
  }

  override fun onSecondProgressChanged(progress: Int) {
    viewModel.actions().onNext(SetMaxAge(progress + 18))
  }

  override fun onProgressChanged(progress: Int) {
    viewModel.actions().onNext(SetDistance(progress * 10 + 10))
  }

  // Nothing is needed on release because each slider change is already sent as it happens.
  override fun onTouchReleased() {

  }

}
