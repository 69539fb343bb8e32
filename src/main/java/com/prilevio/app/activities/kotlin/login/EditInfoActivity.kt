/*
 * Runs a multi-page profile editing screen built on a TwoWayViewFlipper, with its state held in
 * EditInfoViewModel as a stream of EditInfoModel values. initialize sets the fixed view settings:
 * birthday limits, the picker style, list layout managers and the relationship labels. initBinding
 * then subscribes both ways. View events such as list clicks, text changes, picker changes and
 * layout clicks become action objects pushed into viewModel.action. Model emissions flow back to
 * switch the picker's contents, move the birthday picker, flip pages and open
 * EditOtherInfoActivity. Subscriptions are added to getDisposables() through AutoDisposer, and a
 * PaddenSuccess event on RxBus closes the screen.
 */
package com.prilevio.app.activities.kotlin.login

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import android.widget.ViewFlipper
import com.belnovia.AutoDisposer
import com.belnovia.EventBinder
import com.belnovia.ListItem
import com.belnovia.ViewEvent
import com.belnovia.bindEvents
import com.belnovia.bindModel
import com.belnovia.bindTo
import com.belnovia.recyclerviewmodel.BaseViewModel
import com.belnovia.recyclerviewmodel.ItemRecyclerView
import com.belnovia.recyclerviewmodel.itemClicks
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.RxTextView
import com.prilevio.app.R
import com.prilevio.app.activities.kotlin.BaseActivity
import com.prilevio.app.bus.events.PaddenSuccess
import com.prilevio.app.utils.KeyboardUtils
import com.prilevio.app.utils.kotlin.DateValue
import com.prilevio.app.utils.kotlin.FlipEvent
import com.prilevio.app.utils.kotlin.GreetingInput
import com.prilevio.app.utils.kotlin.OccupationInput
import com.prilevio.app.utils.kotlin.PendingResult
import com.prilevio.app.utils.kotlin.ProfileResult
import com.prilevio.app.utils.kotlin.SetupResult
import com.prilevio.app.utils.kotlin.UsernameInput
import com.prilevio.app.utils.kotlin.ex.RxBus
import com.prilevio.app.utils.kotlin.ex.UserSession
import com.prilevio.app.utils.kotlin.ex.setDividerHeightRes
import com.prilevio.app.utils.kotlin.ex.setTextSizeRes
import com.prilevio.app.views.MultiLineDoneEditText
import com.prilevio.app.views.ScrollableDataPicker
import com.prilevio.app.views.kotlin.QuickLetterView
import com.prilevio.app.views.kotlin.TwoWayViewFlipper
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import java.util.Calendar

class EditInfoActivity : BaseActivity<EditInfoViewModel, EditInfoModel>() {

    override val layoutId = R.layout.activity_edit_info
    /**
     * Created when the activity is constructed, so it already exists when initialize and
     * initBinding read viewModel.
     */
    override val viewModel = EditInfoViewModel()

    override fun initialize(savedInstanceState: Bundle?) {
        // latest selectable birthday: 18 years ago
        val cal = java.util.Calendar.getInstance()
        // Only the year changes, and month, day and time of day stay those of the current moment,
        // so the upper limit moves forward each day.
        cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) - 18)
        findViewById<ScrollableDataPicker>(R.id.birthday).maxDate = cal.timeInMillis
        // earliest selectable birthday
        val minDate = java.util.Calendar.getInstance()
        // Calendar months are zero-based, so month 0 with day 1 is the first day of that year. The
        // hour and minutes are still those of the current moment.
        minDate.set(Calendar.YEAR, 1940)
        minDate.set(Calendar.MONTH, 0)
        minDate.set(Calendar.DAY_OF_MONTH, 1)
        findViewById<ScrollableDataPicker>(R.id.birthday).minDate = minDate.timeInMillis
        // Blocking descendant focus keeps the picker's inner text field from taking focus and
        // raising the keyboard, so values change only by scrolling. Without wrapping, scrolling
        // stops at the first and last entries.
        findViewById<NumberPicker>(R.id.incomePicker).descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        findViewById<NumberPicker>(R.id.incomePicker).wrapSelectorWheel = false
        // The quick-letter handler casts the current list's layout manager to LinearLayoutManager,
        // so another manager type here would throw ClassCastException there.
        findViewById<RecyclerView>(R.id.countryRecyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.stateRecyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.cityRecyclerView).layoutManager = LinearLayoutManager(this)

        // Uses entries 1, 0 and 2 of the relationship array, so the array needs at least three
        // entries or this throws ArrayIndexOutOfBoundsException.
        findViewById<TextView>(R.id.relationship).text = UserSession.getStringArray(R.array.relationship)[1]
        findViewById<TextView>(R.id.single).text = UserSession.getStringArray(R.array.relationship)[0]
        findViewById<TextView>(R.id.married).text = UserSession.getStringArray(R.array.relationship)[2]

        findViewById<NumberPicker>(R.id.incomePicker).setDividerHeightRes(UserSession.getDimension(R.dimen._1dp))
        findViewById<NumberPicker>(R.id.incomePicker).setTextSizeRes(UserSession.getDimension(R.dimen._40dp))

        // onBackPressed treats an invisible back image as the sign that the first page is showing,
        // so it starts hidden.
        findViewById<ImageView>(R.id.back).visibility = View.INVISIBLE
    }

    @SuppressLint("SetTextI18n")
    override fun initBinding() {
        // The adapters are kept in locals because their itemClicks streams are subscribed further
        // down. Each one renders the current items of its list view model.
        val countryAdapter = com.belnovia.recyclerviewmodel.RecyclerAdapter(viewModel.countryViewModel, CountryAdapterMapper)
        val stateAdapter = com.belnovia.recyclerviewmodel.RecyclerAdapter(viewModel.stateViewModel, StateAdapterMapper)
        val cityAdapter = com.belnovia.recyclerviewmodel.RecyclerAdapter(viewModel.cityViewModel, CityAdapterMapper)
        findViewById<RecyclerView>(R.id.countryRecyclerView).adapter = countryAdapter
        findViewById<RecyclerView>(R.id.stateRecyclerView).adapter = stateAdapter
        findViewById<RecyclerView>(R.id.cityRecyclerView).adapter = cityAdapter

        setEnable()

        // The model binding reacts to flipperStatus changes through InputsBinder, and the event
        // binding sends text and option events through InitBindingBlock.
        AutoDisposer.addTo(this.viewModel.bindModel(InputsBinder()), getDisposables())
        AutoDisposer.addTo(this.viewModel.bindEvents(InitBindingBlock()), getDisposables())

        // The single incomePicker serves two purposes: income when the flag is true, education
        // when false. distinctUntilChanged reloads it only when the flag flips.
        AutoDisposer.addTo(this.viewModel.model.filter { it != null }.map { it.isIncomePickingDisplayed }.distinctUntilChanged()
                .subscribe {
                    if (it) {
                        // maxValue is set to size - 1 before displayedValues so the range exactly
                        // matches the array, which NumberPicker requires to be at least as long as
                        // the range. For example, 6 strings give the range 0..5. IncomeSelected
                        // later carries an index into whichever array is showing.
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

        // The check reads currentModel() rather than the emitted model, so updates are skipped
        // while the user is scrolling the date. This keeps the model from echoing back and
        // resetting the picker. Empty strings are dropped.
        AutoDisposer.addTo(this.viewModel.model.map { it.birthday }
                .filter { it.isNotEmpty() && !this.viewModel.currentModel().isDatePicking }.distinctUntilChanged()
                .subscribe {
                    try {
                        // Expects "year-month-day". The month is reduced by one because updateDate
                        // takes zero-based months, so a month part of 7 is passed as 6. Fewer than
                        // three parts or a non-number part throws, is caught and logged, and
                        // leaves the picker unchanged.
                        val parts = it.split("-")
                        findViewById<ScrollableDataPicker>(R.id.birthday)
                                .updateDate(parts[0].toInt(), parts[1].toInt() - 1, parts[2].toInt())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, getDisposables())

        // Negative indices are dropped, and pressing the same letter twice in a row does nothing
        // the second time. Scrolling happens only when the flipper currently shows a RecyclerView
        // backed by a RecyclerAdapter.
        AutoDisposer.addTo(findViewById<QuickLetterView>(R.id.quickLetter).action.filter { it >= 0 }.distinctUntilChanged()
                .subscribe {
                    val currentView = findViewById<ViewFlipper>(R.id.locationFlipper).currentView
                    if (currentView is RecyclerView) {
                        val adapter = currentView.adapter
                        if (adapter is com.belnovia.recyclerviewmodel.RecyclerAdapter) {
                            val items = adapter.viewModel.currentModel().items()
                            // the selected letter is the n-th header item of the list
                            var letterIndex = 0
                            for (position in 0 until items.size) {
                                if (items[position] is LetterItemViewModel) {
                                    // Counts only LetterItemViewModel entries, so index 2 scrolls
                                    // the third header to the top. If the index is past the last
                                    // header, the loop ends without scrolling.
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

        // The click position indexes the country list's current items. ofType drops anything that
        // is not an ItemWrapper, so header rows send nothing. The title then becomes a SetCountry
        // action.
        AutoDisposer.addTo(countryAdapter.itemClicks()
                .map { this.viewModel.countryViewModel.currentModel().items()[it] }
                .ofType(ItemWrapper::class.java)
                .map(ItemTitleMapper)
                .map(::SetCountry).bindTo(this.viewModel.action), getDisposables())

        // Same path as countries. The cast throws ClassCastException if a wrapper's model is not
        // ItemData.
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

        // Clicks pass only while the state or city row is visible. doOnNext sends
        // CountryLayoutClicked before subscribe switches the flipper to child 0, so the view model
        // sees the action first.
        AutoDisposer.addTo(findViewById<LinearLayout>(R.id.countryLayout).clicks()
                .filter {
                    val isStateVisible = findViewById<LinearLayout>(R.id.stateLayout).visibility == View.VISIBLE
                    val isCityVisible = findViewById<LinearLayout>(R.id.cityLayout).visibility == View.VISIBLE
                    isStateVisible || isCityVisible
                }
                .doOnNext {
                    this.viewModel.action.onNext(CountryLayoutClicked)
                }
                .subscribe {
                    findViewById<ViewFlipper>(R.id.locationFlipper).displayedChild = 0
                }, getDisposables())

        // Unlike the country row, there is no visibility filter. Every click sends
        // StateLayoutClicked and then shows child 1.
        AutoDisposer.addTo(findViewById<LinearLayout>(R.id.stateLayout).clicks()
                .doOnNext {
                    this.viewModel.action.onNext(StateLayoutClicked)
                }
                .subscribe {
                    findViewById<ViewFlipper>(R.id.locationFlipper).displayedChild = 1
                }, getDisposables())

        // Set directly as a listener, so it is not in getDisposables() and stays attached as long
        // as the picker. It fires for every scroll step, not only the final value.
        findViewById<NumberPicker>(R.id.incomePicker).setOnValueChangedListener(NumberPicker.OnValueChangeListener { _, _, newVal ->
            this.viewModel.action.onNext(IncomeSelected(newVal))
        })

        // Closes the screen whenever a PaddenSuccess event appears on RxBus.
        AutoDisposer.addTo(RxBus.toObservable(PaddenSuccess::class.java).subscribe {
            finish()
        }, getDisposables())
    }

    /**
     * Each call links one section title to one boolean of the model through EnableBinding.bind,
     * and each subscription lives in getDisposables().
     */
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
        // Invisible back means the first page is showing, so the default back behaviour runs.
        // Otherwise FlipEvent(0) goes to the view model instead. The keyboard is hidden in both
        // cases.
        if (findViewById<ImageView>(R.id.back).visibility == View.INVISIBLE) {
            super.onBackPressed()
        } else {
            this.viewModel.action.onNext(FlipEvent(0))
        }
        KeyboardUtils.hideKeyboard(this, findViewById<TwoWayViewFlipper>(R.id.viewFlipper))
    }

    /**
     * Each factory wraps a string in a new action of its type, in a form usable as a map function.
     */
    object InputActionFactory : (String) -> InputAction {
        override fun invoke(p1: String): InputAction = InputAction(p1)
    }

    object StepActionFactory : (String) -> StepAction {
        override fun invoke(p1: String): StepAction = StepAction(p1)
    }

    object FieldActionFactory : (String) -> FieldAction{
        override fun invoke(p1: String): FieldAction = FieldAction(p1)
    }

    /**
     * Each mapper ignores its Unit input and returns the same result object.
     */
    object SetupMapper : (Unit) -> SetupResult {
        override fun invoke(receiver: Unit): SetupResult = SetupResult
    }

    object ProfileMapper : (Unit) -> ProfileResult {
        override fun invoke(receiver: Unit): ProfileResult = ProfileResult
    }

    object PendingMapper : (Unit) -> PendingResult {
        override fun invoke(receiver: Unit): PendingResult = PendingResult
    }

    /**
     * The first page is found as the parent of the male TextView. Back is shown on every other
     * page, and the returned event is FlipEvent(0) whichever page is current.
     */
    inner class BackVisibilityUpdater : (Unit) -> FlipEvent {
        override fun invoke(receiver: Unit): FlipEvent {
            with (receiver) {
                val back = findViewById<ImageView>(R.id.back)
                val male = findViewById<TextView>(R.id.male)
                val firstView = male.parent as View
                // Hide the back button while the first page is showing
                back.visibility =
                    if (firstView == findViewById<TwoWayViewFlipper>(R.id.viewFlipper).getCurrentView()
                    ) View.INVISIBLE else View.VISIBLE
                return FlipEvent(0)
            }
        }
    }

    /**
     * The back visibility is set in doOnNext, so it changes before downstream sees each click, and
     * only once something subscribes.
     */
    inner class BackButtonClicks : (View) -> Observable<Unit> {
        override fun invoke(receiver: View): Observable<Unit> = clicksBackButton(receiver)

        private fun clicksBackButton(receiver: View): Observable<Unit> {
            with (receiver) {
                return clicks()
                    .doOnNext {
                        val back = this@EditInfoActivity.findViewById<ImageView>(R.id.back)
                        back.visibility = View.VISIBLE
                    }
            }
        }
    }

    /**
     * The picker is read inside the action block, so the DateValue holds the date shown at the
     * moment of the click, not when the binding was set up.
     */
    inner class BirthdayNextBinder : (com.belnovia.ActionBinding<Unit, View>) -> Unit {
        override fun invoke(receiver: com.belnovia.ActionBinding<Unit, View>) {
            bindBirthdayNext(receiver)
        }

        private fun bindBirthdayNext(receiver: com.belnovia.ActionBinding<Unit, View>) {
            with (receiver) {
                view(findViewById<TextView>(R.id.birthdayNext))
                action {
                    val picker = findViewById<ScrollableDataPicker>(R.id.birthday)
                    DateValue(picker.year, picker.month, picker.dayOfMonth)
                }
            }
        }
    }

    inner class InputsBinder : (com.belnovia.ModelBinding<EditInfoModel>) -> Unit {
        /**
         * Kept for FieldsBinder, which receives this binder.
         */
        val activity = this@EditInfoActivity
        override fun invoke(receiver: com.belnovia.ModelBinding<EditInfoModel>) {
            bindInputs(receiver)
        }

        private fun bindInputs(receiver: com.belnovia.ModelBinding<EditInfoModel>) {
            with (receiver) {
                // Field-level string properties are bound by FieldsBinder.
                property<String> { FieldsBinder(this@InputsBinder).bindFields(it) }
                property {
                    // Repeated equal statuses are dropped, so the same status twice in a row is
                    // acted on only if a different value came between them.
                    setTransformer { distinctUntilChanged() }
                    addAction {
                        // Only statuses 0 and 1 reach the behaviour. 0 flips back, 1 moves
                        // forward.
                        setTransformer { filter { it == 0 || it == 1 } }
                        setSelector { flipperStatus }
                        setBehavior {
                            if (it == 0) {
                                val flipper = findViewById<TwoWayViewFlipper>(R.id.viewFlipper)
                                val flippedView = flipper.getCurrentView()
                                // Checks the page being left. If it contains the straight view,
                                // back is hidden before flipping to the previous page.
                                val isNewProfile = flippedView.findViewById<View>(com.ixbeno.R.id.straight) != null
                                if (isNewProfile) {
                                    val back = findViewById<ImageView>(R.id.back)
                                    back.visibility = View.INVISIBLE
                                }
                                findViewById<TwoWayViewFlipper>(R.id.viewFlipper).showPrevious()
                            } else {
                                // On the page that holds the username field, moving forward opens
                                // EditOtherInfoActivity instead of flipping. The current model is
                                // passed as the "data" extra, which requires EditInfoModel to be
                                // Parcelable or Serializable.
                                val isExistingProfile =
                                    findViewById<TwoWayViewFlipper>(R.id.viewFlipper).getCurrentView().findViewById<View>(
                                        com.ixbeno.R.id.username
                                    ) != null
                                if (isExistingProfile) {
                                    val starActivity =
                                        Intent(this@EditInfoActivity, EditOtherInfoActivity::class.java)
                                    starActivity.putExtra("data", viewModel.currentModel())
                                    startActivity(starActivity)
                                } else {
                                    // The flip happens at once. Picking the field to focus waits
                                    // 250 ms so it inspects the new page after it has been shown.
                                    findViewById<TwoWayViewFlipper>(R.id.viewFlipper).showNext()
                                    // Bring up the keyboard for the new page's input after a short delay
                                    Handler().postDelayed(
                                        {
                                            val flipper =
                                                findViewById<TwoWayViewFlipper>(R.id.viewFlipper)
                                            val flippedView = flipper.getCurrentView()
                                            // Occupation takes priority. The username keyboard
                                            // opens only when the new page has no occupation field
                                            // but has a username field.
                                            val hasFocusView = flippedView.findViewById<View>(
                                                com.ixbeno.R.id.occupation
                                            ) != null
                                            if (hasFocusView) {
                                                KeyboardUtils.showKeyboard(
                                                    this@EditInfoActivity,
                                                    findViewById<EditText>(R.id.occupation)
                                                )
                                            } else {
                                                val isNameOnlyProfile =
                                                    findViewById<TwoWayViewFlipper>(R.id.viewFlipper).getCurrentView()
                                                        .findViewById<View>(com.ixbeno.R.id.username) != null
                                                if (isNameOnlyProfile) {
                                                    KeyboardUtils.showKeyboard(
                                                        this@EditInfoActivity,
                                                        findViewById<EditText>(R.id.username)
                                                    )
                                                }
                                            }
                                        }, 250
                                    )
                                }
                            }
                            // Sent after every handled status 0 or 1, whichever branch ran, and
                            // before the delayed keyboard task runs.
                            viewModel.actions().onNext(FlipEvent(2))
                        }
                    }
                }
            }
        }
    }


    /**
     * BooleanMapper's !! throws NullPointerException on a null daddy, so it must only see models
     * that passed NonNullFilter.
     */
    object NonNullFilter: Predicate<EditInfoModel> {
        override fun test(t: EditInfoModel): Boolean = t.daddy != null
    }
    object BooleanMapper: Function<EditInfoModel, Boolean> {
        override fun apply(t: EditInfoModel): Boolean = t.daddy!!
    }
    object StringMapper: Function<EditInfoModel, String> {
        override fun apply(t: EditInfoModel): String = t.birthday
    }
    object NonNegativeFilter: Predicate<Int> {
        override fun test(t: Int): Boolean = t >= 0
    }
    /**
     * ItemWrapper entries get an ItemWrapperAdapter and all other entries get a
     * DefaultItemAdapter. The country and state factories below do the same.
     */
    object CityAdapterFactory: (BaseViewModel<out ListItem>) -> ItemRecyclerView<*, *> {
        override fun invoke(item: BaseViewModel<out ListItem>): ItemRecyclerView<*, *> {
            return when (item) {
                is ItemWrapper -> ItemWrapperAdapter()
                else -> DefaultItemAdapter()
            }

        }
    }
    object CountryAdapterFactory: (BaseViewModel<out ListItem>) -> ItemRecyclerView<*, *> {
        override fun invoke(item: BaseViewModel<out ListItem>): ItemRecyclerView<*, *> {
            return when (item) {
                is ItemWrapper -> ItemWrapperAdapter()
                else -> DefaultItemAdapter()
            }

        }
    }
    object StateAdapterFactory: (BaseViewModel<out ListItem>) -> ItemRecyclerView<*, *> {
        override fun invoke(item: BaseViewModel<out ListItem>): ItemRecyclerView<*, *> {
            return when (item) {
                is ItemWrapper -> ItemWrapperAdapter()
                else -> DefaultItemAdapter()
            }

        }
    }
    /**
     * Registers three groups of view events: option buttons, text inputs and the done action.
     */
    inner class InitBindingBlock: (EventBinder) -> Unit {
        override fun invoke(screenBindings: EventBinder) {
            screenBindings.viewEvent(OptionButtonsConfigurer(this@EditInfoActivity))
            screenBindings.viewEvent(TextInputsBlock())
            screenBindings.viewEvent(DoneActionBlock())
        }
    }

    // Maps the text of the occupation, greeting words and username fields to their inputs.
    inner class TextInputsBlock: (ViewEvent<CharSequence, EditText>) -> Unit {
        override fun invoke(binding: ViewEvent<CharSequence, EditText>) {
            // RxTextView.textChanges emits the current text when subscribed, so each field sends
            // its present value once at binding and then on every edit. toString turns the
            // CharSequence into the String that the inputs hold.
            binding.observable { RxTextView.textChanges(this) }
            binding.actionBinding {
                view(findViewById<EditText>(R.id.occupation))
                action { OccupationInput(toString()) }
            }
            binding.actionBinding {
                view(findViewById<MultiLineDoneEditText>(R.id.greetingWords))
                action { GreetingInput(toString()) }
            }
            binding.actionBinding {
                view(findViewById<EditText>(R.id.username))
                action { UsernameInput(toString()) }
            }
        }
    }

    // Moves the focus from the username field to the greeting words when the done action is pressed.
    inner class DoneActionBlock: (ViewEvent<Int, EditText>) -> Unit {
        override fun invoke(binding: ViewEvent<Int, EditText>) {
            // Only the Done IME action gets through, and other editor actions are ignored.
            binding.observable { RxTextView.editorActions(this).filter { it == EditorInfo.IME_ACTION_DONE } }
            binding.binding {
                view(findViewById<EditText>(R.id.username))
                action {
                    // Both calls are made because requestFocusFromTouch also gives focus when in
                    // touch mode, while requestFocus alone does not.
                    findViewById<MultiLineDoneEditText>(R.id.greetingWords).requestFocus()
                    findViewById<MultiLineDoneEditText>(R.id.greetingWords).requestFocusFromTouch()
                }
            }
        }
    }
    /**
     * Each predicate reads one enable flag from the model, for whichever binding needs a function
     * from model to Boolean.
     */
    object NameEnabledPredicate: (EditInfoModel) -> Boolean {
        override fun invoke(editInfoModel: EditInfoModel): Boolean = editInfoModel.isNameEnable
    }
    object LocationEnabledPredicate: (EditInfoModel) -> Boolean {
        override fun invoke(editInfoModel: EditInfoModel): Boolean = editInfoModel.isLocationEnable
    }

    object OccupationEnabledPredicate: (EditInfoModel) -> Boolean {
        override fun invoke(editInfoModel: EditInfoModel): Boolean = editInfoModel.isOccupationEnable
    }

    object GreetingEnabledPredicate: (EditInfoModel) -> Boolean {
        override fun invoke(editInfoModel: EditInfoModel): Boolean = editInfoModel.isGreetingWordsEnable
    }
}
