/*
 * Runs a two-page filter screen: page 0 edits gender, last-online range, age range and location,
 * and page 1 lists settings plus a verify or verified group. Views are pushed into FilterViewModel
 * as actions (SetGender, SetOnline, SetLocation, SetMinAge, SetMaxAge), and the bindings in
 * initListeners redraw the views from FilterState. initListeners reads the lateinit views that
 * initialize assigns, so it must run after initialize. The submit menu item turns the current
 * state into a SudyListSetting. It saves the setting and posts a SudyListSettingChangedEvent only
 * when the setting differs from the stored one, and then closes the screen.
 */
package com.prilevio.app.activities.kotlin.filter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belnovia.bindModel
import com.belnovia.bindEvents
import com.belnovia.AutoDisposer
import com.belnovia.bindTo
import com.belnovia.EventBinding
import com.belnovia.EventBinder
import com.belnovia.ViewEvent
import com.belnovia.ModelBinding
import com.belnovia.ViewModelBinder
import com.belnovia.recyclerviewmodel.RecyclerAdapter
import com.belnovia.recyclerviewmodel.Refresh
import com.belnovia.recyclerviewmodel.itemClicks
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.text
import com.prilevio.app.R
import com.prilevio.app.activities.ChooseAddressActivity
import com.prilevio.app.activities.kotlin.BaseActivity
import com.prilevio.app.activities.kotlin.setting.premium.PremiumViewModel
import com.prilevio.app.events.SudyListSettingChangedEvent
import com.prilevio.app.items.filter.CityItemView
import com.prilevio.app.items.filter.CityItemViewModel
import com.prilevio.app.items.filter.PremiumItemView
import com.prilevio.app.items.filter.SettingItemView
import com.prilevio.app.model.SudyListSetting
import com.prilevio.app.utils.AppUtils
import com.prilevio.app.utils.AppSettings
import com.prilevio.app.utils.kotlin.SetGender
import com.prilevio.app.utils.kotlin.SetLocation
import com.prilevio.app.utils.kotlin.SetMaxAge
import com.prilevio.app.utils.kotlin.SetMinAge
import com.prilevio.app.utils.kotlin.SetOnline
import com.prilevio.app.utils.kotlin.ex.dp
import com.prilevio.app.utils.kotlin.ex.resColor as getResColor
import com.prilevio.app.utils.kotlin.ex.resString as getResString
import com.prilevio.app.utils.kotlin.ex.postEvent
import com.prilevio.app.utils.kotlin.ex.toObservable
import com.prilevio.app.views.RangeSlider
import io.reactivex.Observable
import io.rong.imkit.RongIM
import kotlinx.android.synthetic.main.activity_sudy_filter.*
import kotlinx.android.synthetic.main.item_sudy_filter.view.*
import kotlinx.android.synthetic.main.item_sudy_filter_settings.view.*

class SudyFilterActivity : BaseActivity<FilterViewModel, FilterState>(), RangeSlider.OnRangeChangeListener {

    override val layoutId: Int
        get() = R.layout.activity_sudy_filter
    override val viewModel = FilterViewModel()

    // Positions match onlineView, so a tag and its label share an index. A state.online value that
    // is not in this array gives index -1 in the online binding, and the highlight is then left as
    // it was.
    private val onlineTags = arrayOf("", "0", "1", "3", "4", "5")
    // These lateinit views are set in initialize and read by the bindings in initListeners;
    // touching them before initialize throws UninitializedPropertyAccessException.
    private lateinit var locationLayout: View
    private lateinit var locationText: TextView
    private lateinit var minAge: TextView
    private lateinit var maxAge: TextView
    private lateinit var interestedView: Array<TextView>
    private lateinit var onlineView: Array<TextView>
    private lateinit var settingLayout: View

    @SuppressLint("SetTextI18n")
    override fun initialize(savedInstanceState: Bundle?) {

        supportActionBar?.title = ""
        toolbar.setNavigationIcon(R.mipmap.btn_back)

        // Both pages are inflated with no parent because the pager adapter below attaches and
        // detaches them itself.
        val relationshipLayout = LayoutInflater.from(this).inflate(R.layout.item_sudy_filter, null)
        settingLayout = LayoutInflater.from(this).inflate(R.layout.item_sudy_filter_settings, null)

        locationLayout = relationshipLayout.locationLayout
        locationText = relationshipLayout.locationText
        minAge = relationshipLayout.minAge
        maxAge = relationshipLayout.maxAge

        relationshipLayout.locationExtra.text = "( *${getResString(R.string.nearby)}, *${getResString(R.string.online)} )"
        relationshipLayout.ageExtra.text = "( *${getResString(R.string.nearby)}, *${getResString(R.string.online)} )"
        relationshipLayout.onlineExtra.text = "( *${getResString(R.string.nearby)} )"

        // The slider positions start at age 18
        relationshipLayout.rangeSlider.setRange(viewModel.currentModel().minAge - 18, viewModel.currentModel().maxAge - 18)
        // The activity is the listener, and its callbacks add 18 back; for example, minAge 25 puts
        // the first thumb at 7, and moving it to 7 sends SetMinAge(25).
        relationshipLayout.rangeSlider.setOnRangeChangeListener(this)

        // A missing "data" extra counts as false, so the mask covers the filter page unless the
        // caller passes true.
        if (!intent.getBooleanExtra("data", false)) {
            relationshipLayout.mask.visibility = View.VISIBLE
            // Swallows clicks so the filter below cannot be used
            relationshipLayout.mask.setOnClickListener { }
        } else {
            relationshipLayout.mask.visibility = View.GONE
        }

        // The adapter never creates views; it hands out the same two pre-inflated layouts and uses
        // each view as its own key, which is why isViewFromObject compares by equality.
        viewPager.adapter = object : PagerAdapter() {
            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view == obj
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                if (position == 0) {
                    container?.addView(relationshipLayout)
                    return relationshipLayout
                } else {
                    container?.addView(settingLayout)
                    return settingLayout
                }
            }

            // Removing the view here matters because a later instantiateItem adds the same
            // instance again, and ViewGroup.addView throws if the child still has a parent.
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                if (position == 0) {
                    container?.removeView(relationshipLayout)
                } else {
                    container?.removeView(settingLayout)
                }
            }

            override fun getCount() = 2
        }
        // Index order all, male, female must match the gender selector below (gender "1" maps to
        // 1, "0" to 2, anything else to 0) and the array in the SetGender mapping.
        interestedView = arrayOf(relationshipLayout.all, relationshipLayout.male, relationshipLayout.female)
        // Index order must match onlineTags, since clicks map an index to a tag and the state
        // binding maps a tag back to an index.
        onlineView = arrayOf(relationshipLayout.onlineAll, relationshipLayout.online3h,
                relationshipLayout.online1d, relationshipLayout.online7d,
                relationshipLayout.online15d, relationshipLayout.online30d)

        relationshipLayout.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        val adapter = RecyclerAdapter(viewModel.listViewModel) { CityItemView() }
        relationshipLayout.recyclerView.adapter = adapter

        // A click position is looked up in the list's current items at click time; only city items
        // emit SetLocation, with country and state left blank, and other item types emit nothing.
        AutoDisposer.addTo(adapter.itemClicks()
                .map {
                    viewModel.listViewModel.currentModel().items()[it]
                }
                .flatMap {
                    if (it is CityItemViewModel) {
                        Observable.just(SetLocation("", "", it.currentModel().city))
                    } else {
                        Observable.empty<SetLocation>()
                    }
                }.bindTo(viewModel.actions()), disposables)

        settingLayout.settingRecyclerView.layoutManager = LinearLayoutManager(this)
        // The settings list picks the row view from the item model's type: PremiumViewModel gets
        // PremiumItemView and every other model gets SettingItemView.
        settingLayout.settingRecyclerView.adapter = RecyclerAdapter(viewModel.settingListModel) {
            when (it) {
                is PremiumViewModel -> PremiumItemView()
                else -> SettingItemView()
            }
        }

        // NewSudyFilterActivity is started on top of this screen every time initialize runs.
        startActivity(Intent(this, NewSudyFilterActivity::class.java))
    }

    override fun initListeners() {

        // Each property passes through distinctUntilChanged, so a view is only rewritten when its
        // selected value changes, not on every state emission.
        AutoDisposer.addTo(viewModel.bindModel { binder: ModelBinding<FilterState> ->
            binder.property { binding: ViewModelBinder<FilterState, String> ->
                binding.setTransformer { observable: Observable<String> -> observable.distinctUntilChanged() }
                binding.addAction { item: ViewModelBinder.Action<FilterState, String, String> ->
                    // Shows the most specific part of the chosen location
                    item.setSelector { state: FilterState ->
                        when {
                            state.city.isNotEmpty() -> state.city
                            state.state.isNotEmpty() -> state.state
                            state.country.isNotEmpty() -> state.country
                            else -> getResString(R.string.all)
                        }
                    }
                    // The RxBinding text consumer writes the selected string into locationText.
                    item.behavior = locationText.text()
                }
                binding.addAction { item: ViewModelBinder.Action<FilterState, String, String> ->
                    item.setSelector { state: FilterState -> state.minAge.toString() }
                    item.behavior = minAge.text()
                }
                binding.addAction { item: ViewModelBinder.Action<FilterState, String, String> ->
                    item.setSelector { state: FilterState -> state.maxAge.toString() }
                    item.behavior = maxAge.text()
                }
            }
            binder.property { binding: ViewModelBinder<FilterState, Boolean> ->
                binding.setTransformer { observable: Observable<Boolean> -> observable.distinctUntilChanged() }
                binding.addAction { item: ViewModelBinder.Action<FilterState, Boolean, Boolean> ->
                    item.setSelector { state: FilterState -> state.needVerify }
                    // needVerify shows verifyGroup and hides verifiedGroup, and false does the
                    // reverse, so exactly one of the two is visible.
                    item.setBehavior { needVerify: Boolean ->
                        if (needVerify) {
                            settingLayout.verifyGroup.visibility = View.VISIBLE
                            settingLayout.verifiedGroup.visibility = View.GONE
                        } else {
                            settingLayout.verifyGroup.visibility = View.GONE
                            settingLayout.verifiedGroup.visibility = View.VISIBLE
                        }
                    }
                }
            }
            binder.property { binding: ViewModelBinder<FilterState, Int> ->
                binding.setTransformer { observable: Observable<Int> -> observable.distinctUntilChanged() }
                binding.addAction { item: ViewModelBinder.Action<FilterState, Int, Int> ->
                    item.setSelector { state: FilterState ->
                        when (state.gender) {
                            "1" -> 1
                            "0" -> 2
                            else -> 0
                        }
                    }
                    // All three gender labels are reset to the normal colour and weight first, so
                    // only the chosen one ends up highlighted and bold.
                    item.setBehavior { index: Int ->
                        interestedView.forEach { view ->
                            view.setTextColor(getResColor(R.color.c73))
                            view.paint.isFakeBoldText = false
                        }
                        interestedView[index].apply {
                            setTextColor(getResColor(R.color.c1))
                            paint.isFakeBoldText = true
                        }
                    }
                }
                binding.addAction { item: ViewModelBinder.Action<FilterState, Int, Int> ->
                    item.setSelector { state: FilterState -> onlineTags.indexOf(state.online) }
                    // The guard skips an unknown online value (index -1) instead of indexing out
                    // of range, leaving the previous highlight in place.
                    item.setBehavior { index: Int ->
                        if (index >= 0) {
                            onlineView.forEach {
                                it.setTextColor(getResColor(R.color.c73))
                                it.paint.isFakeBoldText = false
                            }
                            onlineView[index].apply {
                                setTextColor(getResColor(R.color.c1))
                                paint.isFakeBoldText = true
                            }
                        }
                    }
                }
            }
        }, disposables)

        AutoDisposer.addTo(viewModel.bindEvents { events: EventBinder ->
            events.viewEvent { binding: ViewEvent<Unit, View> ->
                binding.observable { view: View -> view.clicks() }
                binding.binding { click: EventBinding<Unit, View> ->
                    click.view(filterView)
                    // Clicks are dropped while page 0 is already shown, so tapping the active tab
                    // does not replay the switch and animation.
                    click.behavior { observable: Observable<Unit> -> observable.filter { viewPager.currentItem != 0 } }
                    click.action { _: Unit ->
                        viewPager.setCurrentItem(0, true)
                        filterView.setTextColor(getResColor(R.color.c1))
                        settingsView.setTextColor(getResColor(R.color.c73))
                        // Selecting the filter tab moves the indicator back to x = 0 over 250 ms.
                        flagView.animate().translationX(0f).setDuration(250L).start()
                    }
                }
                binding.binding { click: EventBinding<Unit, View> ->
                    click.view(settingsView)
                    // Clicks are dropped while page 1 is already shown.
                    click.behavior { observable: Observable<Unit> -> observable.filter { viewPager.currentItem != 1 } }
                    click.action { _: Unit ->
                        viewPager.setCurrentItem(1, true)
                        settingsView.setTextColor(getResColor(R.color.c1))
                        filterView.setTextColor(getResColor(R.color.c73))
                        // Selecting the settings tab slides the indicator 104 dp to the right,
                        // under the second tab label.
                        flagView.animate().translationX(dp(104)).setDuration(250L).start()
                    }
                }
                binding.binding { click: EventBinding<Unit, View> ->
                    click.view(locationLayout)
                    click.action { _: Unit ->
                        val intent = Intent(this@SudyFilterActivity, ChooseAddressActivity::class.java)
                        intent.putExtra("data", true)
                        // Request code 100 is the one onActivityResult checks before reading the
                        // chosen location.
                        startActivityForResult(intent, 100)
                    }
                }
                // Tapping contactSudy opens a private chat with the id from AppUtils.serviceId(),
                // titled with the sudy string.
                binding.binding { click: EventBinding<Unit, View> ->
                    click.view(settingLayout.contactSudy)
                    click.action { _: Unit ->
                        RongIM.getInstance().startPrivateChat(this@SudyFilterActivity, AppUtils.serviceId(),
                                getString(R.string.sudy))
                    }
                }
            }
        }, disposables)

        // Each label's clicks are tagged with its index, and the streams are merged into one, so a
        // single mapping turns an index into a gender code; for example, index 2 gives
        // SetGender("0").
        AutoDisposer.addTo(Observable.merge(interestedView.mapIndexed { index, textView ->
            textView.clicks().map {
                index
            }
        }).map {
            SetGender(arrayOf("", "1", "0")[it])
        }.bindTo(viewModel.actions()), disposables)

        // This works the same way for the online labels; for example, index 1 gives
        // SetOnline("0").
        AutoDisposer.addTo(Observable.merge(onlineView.mapIndexed { index, textView ->
            textView.clicks().map {
                index
            }
        }).map {
            SetOnline(onlineTags[it])
        }.bindTo(viewModel.actions()), disposables)

        // Refresh is sent once the item-click binding in initialize is in place, which asks the
        // city list model to load its items.
        viewModel.listViewModel.actions().onNext(Refresh)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        menuInflater.inflate(R.menu.ac_edit_info_photo, menu)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // The setting is built from the view model's state at the moment the item is tapped, not
        // from the views.
        if (item.itemId == R.id.menu_ac_edit_info_photo_submit) {
            val state = viewModel.currentModel()
            AutoDisposer.addTo(Observable.just(SudyListSetting(state.gender, state.online, state.minAge, state.maxAge,
                    state.country, state.state, state.city)).doOnNext {
                // Comparing with the stored setting keeps an unchanged filter from being saved
                // again or from sending a change event.
                if (it != AppSettings.getSudyListSetting(this)) {
                    AppSettings.saveSudyListSetting(this, it)
                    postEvent(SudyListSettingChangedEvent(it))
                }
            }.subscribe {
                // Observable.just emits during subscribe, so the save and the finish happen right
                // away, whether or not anything changed.
                finish()
            }, disposables)
        }

        // The super result is returned even for the handled submit item.
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request 100 is handled; a missing intent or extra becomes an empty
        // string, and the three parts are then sent together as one SetLocation.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            val country = data?.getStringExtra("COUNTRY") ?: ""
            val state = data?.getStringExtra("STATE") ?: ""
            val city = data?.getStringExtra("CITY") ?: ""
            viewModel.actions().onNext(SetLocation(country, state, city))
        }
    }

    override fun onFirstProgressChanged(progress: Int) {
        // The slider works from 0, so 18 is added back to get the real age; for example, progress
        // 0 gives SetMinAge(18).
        viewModel.actions().onNext(SetMinAge(progress + 18))
    }

    override fun onSecondProgressChanged(progress: Int) {
        // The same offset applies here; for example, progress 12 gives SetMaxAge(30).
        viewModel.actions().onNext(SetMaxAge(progress + 18))
    }

    // Nothing is done on release, because each progress change already updates the state.
    override fun onTouchReleased() {
    }


}
