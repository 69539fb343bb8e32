package com.prilevio.app.activities.kotlin.login

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import android.widget.ViewFlipper
import com.belnovia.bindModel
import com.belnovia.bindEvents
import com.belnovia.AutoDisposer
import com.belnovia.bindTo
import com.belnovia.recyclerviewmodel.itemClicks
import com.jakewharton.rxbinding2.view.clicks
import com.prilevio.app.R
import com.prilevio.app.activities.kotlin.BaseActivity
import com.prilevio.app.bus.events.PaddenSuccess
import com.prilevio.app.utils.KeyboardUtils
import com.prilevio.app.utils.kotlin.FlipEvent
import com.prilevio.app.utils.kotlin.ex.RxBus
import com.prilevio.app.utils.kotlin.ex.UserSession
import com.prilevio.app.utils.kotlin.ex.setDividerHeightRes
import com.prilevio.app.utils.kotlin.ex.setTextSizeRes
import com.prilevio.app.views.ScrollableDataPicker
import com.prilevio.app.views.kotlin.QuickLetterView
import com.prilevio.app.views.kotlin.TwoWayViewFlipper
import java.util.Calendar

class EditInfoActivity : BaseActivity<EditInfoViewModel, EditInfoModel>() {

    private val layoutId = R.layout.activity_edit_info
    private var viewModel = EditInfoViewModel()

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun getViewModel(): EditInfoViewModel {
        return viewModel
    }

    override fun initialize(savedInstanceState: Bundle?) {
        // latest selectable birthday: 18 years ago
        val cal = java.util.Calendar.getInstance()
        cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) - 18)
        findViewById<ScrollableDataPicker>(R.id.birthday).maxDate = cal.timeInMillis
        // earliest selectable birthday
        val cal2 = java.util.Calendar.getInstance()
        cal2.set(Calendar.YEAR, 1940)
        cal2.set(Calendar.MONTH, 0)
        cal2.set(Calendar.DAY_OF_MONTH, 0)
        findViewById<ScrollableDataPicker>(R.id.birthday).minDate = cal2.timeInMillis
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // values are scrolled, not typed.
        findViewById<NumberPicker>(R.id.incomePicker).descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        // Without wrapping, scrolling stops at the first and last entries instead of cycling
        // round.
        findViewById<NumberPicker>(R.id.incomePicker).wrapSelectorWheel = false
        findViewById<RecyclerView>(R.id.countryRecyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.stateRecyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.cityRecyclerView).layoutManager = LinearLayoutManager(this)

        // The relationship array needs at least three entries: index 1 labels the field, index 0
        // the single option, index 2 the married option.
        findViewById<TextView>(R.id.relationship).text = UserSession.getStringArray(R.array.relationship)[1]
        findViewById<TextView>(R.id.single).text = UserSession.getStringArray(R.array.relationship)[0]
        findViewById<TextView>(R.id.married).text = UserSession.getStringArray(R.array.relationship)[2]

        findViewById<NumberPicker>(R.id.incomePicker).setDividerHeightRes(UserSession.getDimension(R.dimen._1dp))
        findViewById<NumberPicker>(R.id.incomePicker).setTextSizeRes(UserSession.getDimension(R.dimen._40dp))

        // onBackPressed reads this visibility: INVISIBLE means back leaves the screen instead of
        // flipping pages.
        findViewById<ImageView>(R.id.back).visibility = View.INVISIBLE
    }

    @SuppressLint("SetTextI18n")
    override fun initBinding() {
        val countryAdapter = com.belnovia.recyclerviewmodel.RecyclerAdapter(viewModel.countryViewModel, CountryAdapterMapper)
        val stateAdapter = com.belnovia.recyclerviewmodel.RecyclerAdapter(viewModel.stateViewModel, StateAdapterMapper)
        val cityAdapter = com.belnovia.recyclerviewmodel.RecyclerAdapter(viewModel.cityViewModel, CityAdapterMapper)
        findViewById<RecyclerView>(R.id.countryRecyclerView).adapter = countryAdapter
        findViewById<RecyclerView>(R.id.stateRecyclerView).adapter = stateAdapter
        findViewById<RecyclerView>(R.id.cityRecyclerView).adapter = cityAdapter

        setEnable()

        AutoDisposer.addTo(this.viewModel.bindModel { }, getDisposables())
        AutoDisposer.addTo(this.viewModel.bindEvents { }, getDisposables())

        // One picker serves both income and education; this flag picks which array it shows.
        AutoDisposer.addTo(this.viewModel.model.filter { it != null }.map { it.isIncomePickingDisplayed }.distinctUntilChanged()
                .subscribe {
                    if (it) {
                        // The range runs over array indices, so 6 entries give values 0 to 5, one
                        // per label.
                        findViewById<NumberPicker>(R.id.incomePicker).maxValue = UserSession.getStringArray(R.array.income_arr).size - 1
                        findViewById<NumberPicker>(R.id.incomePicker).minValue = 0
                        findViewById<NumberPicker>(R.id.incomePicker).displayedValues = UserSession.getStringArray(R.array.income_arr)
                        findViewById<TextView>(R.id.incomeTitle).setText(R.string.my_income_is)
                    } else {
                        findViewById<NumberPicker>(R.id.incomePicker).maxValue = UserSession.getStringArray(R.array.education_arr).size - 1
                        findViewById<NumberPicker>(R.id.incomePicker).minValue = 0
                        findViewById<NumberPicker>(R.id.incomePicker).displayedValues = UserSession.getStringArray(R.array.education_arr)
                        findViewById<TextView>(R.id.incomeTitle).setText(R.string.education)
                    }
                }, getDisposables())

        AutoDisposer.addTo(this.viewModel.model.map { it.birthday }
                .filter { it.isNotEmpty() && !this.viewModel.currentModel().isDatePicking }.distinctUntilChanged()
                .subscribe {
                    try {
                        // Expects "year-month-day"; months are zero-based in the picker, so
                        // "1990-05-17" becomes (1990, 4, 17). Too few parts or non-numbers are
                        // caught and the previous date stays.
                        val parts = it.split("-")
                        findViewById<ScrollableDataPicker>(R.id.birthday)
                                .updateDate(parts[0].toInt(), parts[1].toInt() - 1, parts[2].toInt())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, getDisposables())

        // Negative values are dropped, and repeating the same letter does not scroll again.
        AutoDisposer.addTo(findViewById<QuickLetterView>(R.id.quickLetter).action.filter { it >= 0 }.distinctUntilChanged()
                .subscribe {
                    // Only acts when the flipper shows a list bound to this adapter type.
                    val currentView = findViewById<ViewFlipper>(R.id.locationFlipper).currentView
                    if (currentView is RecyclerView) {
                        val adapter = currentView.adapter
                        if (adapter is com.belnovia.recyclerviewmodel.RecyclerAdapter) {
                            val items = adapter.viewModel.currentModel().items()
                            // the selected letter is the n-th header item of the list
                            var letterIndex = 0
                            for (position in 0 until items.size) {
                                if (items[position] is LetterItemViewModel) {
                                    if (letterIndex == it) {
                                        (currentView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
                                        return@subscribe
                                    }
                                    letterIndex++
                                }
                            }
                        }
                    }
                }, getDisposables())

        // The click position is looked up in the country list's current items; rows that are not
        // ItemWrapper are dropped.
        AutoDisposer.addTo(countryAdapter.itemClicks()
                .map { this.viewModel.countryViewModel.currentModel().items()[it] }
                .ofType(ItemWrapper::class.java)
                .map(ItemTitleMapper)
                .map(::SetCountry).bindTo(this.viewModel.action), getDisposables())

        AutoDisposer.addTo(stateAdapter.itemClicks()
                .map { this.viewModel.stateViewModel.currentModel().items()[it] }
                .ofType(ItemWrapper::class.java)
                .map { (it.currentModel() as ItemData).title }
                .map(::SetState).bindTo(this.viewModel.action), getDisposables())

        AutoDisposer.addTo(cityAdapter.itemClicks()
                .map { this.viewModel.cityViewModel.currentModel().items()[it] }
                .ofType(ItemWrapper::class.java)
                .map { (it.currentModel() as ItemData).title }
                .map(::SetCity).bindTo(this.viewModel.action), getDisposables())

        AutoDisposer.addTo(findViewById<LinearLayout>(R.id.countryLayout).clicks()
                .filter {
                    val isStateVisible = findViewById<LinearLayout>(R.id.stateLayout).visibility == View.VISIBLE
                    val isCityVisible = findViewById<LinearLayout>(R.id.cityLayout).visibility == View.VISIBLE
                    isStateVisible || isCityVisible
                }
                .doOnNext {
                    // The action is sent before the flipper switches back to the country list.
                    this.viewModel.action.onNext(CountryLayoutClicked)
                }
                .subscribe {
                    findViewById<ViewFlipper>(R.id.locationFlipper).displayedChild = 0
                }, getDisposables())

        AutoDisposer.addTo(findViewById<LinearLayout>(R.id.stateLayout).clicks()
                .doOnNext {
                    this.viewModel.action.onNext(StateLayoutClicked)
                }
                .subscribe {
                    findViewById<ViewFlipper>(R.id.locationFlipper).displayedChild = 1
                }, getDisposables())

        // newVal is an index into whichever array the picker currently shows.
        findViewById<NumberPicker>(R.id.incomePicker).setOnValueChangedListener(NumberPicker.OnValueChangeListener { _, _, newVal ->
            this.viewModel.action.onNext(IncomeSelected(newVal))
        })

        // A PaddenSuccess event on the bus closes this screen.
        AutoDisposer.addTo(RxBus.toObservable(PaddenSuccess::class.java).subscribe {
            finish()
        }, getDisposables())
    }

    private fun setEnable() {
        AutoDisposer.addTo(EnableBinding.bind(this.viewModel, findViewById(R.id.nameTitle), { m ->
            m.isNameFilled
        }), getDisposables())
        AutoDisposer.addTo(EnableBinding.bind(this.viewModel, findViewById(R.id.locationTitle), { m ->
            m.isLocationFilled
        }), getDisposables())
        AutoDisposer.addTo(EnableBinding.bind(this.viewModel, findViewById(R.id.occupationTitle), { m ->
            m.isOccupationFilled
        }), getDisposables())
        AutoDisposer.addTo(EnableBinding.bind(this.viewModel, findViewById(R.id.greetingWordsTitle), { m ->
            m.isSelfIntroFilled
        }), getDisposables())
    }

    override fun onBackPressed() {
        // INVISIBLE back icon (set in initialize) means the first page is shown; otherwise back
        // returns to page 0.
        if (findViewById<ImageView>(R.id.back).visibility == View.INVISIBLE) {
            super.onBackPressed()
        } else {
            this.viewModel.action.onNext(FlipEvent(0))
        }
        // The keyboard is hidden in both cases.
        KeyboardUtils.hideKeyboard(this, findViewById<TwoWayViewFlipper>(R.id.viewFlipper))
    }
}
