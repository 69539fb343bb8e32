/*
 * Drives a three-page registration form: the activity shows the pages in a view flipper, and a
 * presenter holds a RegisterFormState and receives user input as action objects on its actions()
 * stream. Small function classes connect the two directions. BindingStreams and its children
 * select step and nextEnabled from each state, drop repeats, and push them into the step dots and
 * the Next button. The click bindings and BindingConfig turn taps and text edits into presenter
 * actions or dialogs. Navigation pairs every showNext or showPrevious with a PageSelectedEvent so
 * the flipper and the page field stay in step, and the first third-party login or education event
 * opens MainActivity and finishes this screen.
 */
package com.prilevio.app.activities.kotlin.register

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItems
import com.belnovia.AutoDisposer
import com.belnovia.EventBinder
import com.belnovia.EventBinding
import com.belnovia.ModelBinding
import com.belnovia.ViewModelBinder
import com.belnovia.bindEvents
import com.belnovia.bindModel
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.textChanges
import com.prilevio.app.R
import com.prilevio.app.SudyApplication
import com.prilevio.app.activities.ChooseAddressActivity
import com.ixbeno.ui.MainActivity
import com.prilevio.app.activities.kotlin.BaseActivity
import com.prilevio.app.activities.kotlin.login.ImageSelectedEvent
import com.prilevio.app.bus.events.ClickThirdLogin
import com.prilevio.app.bus.events.EducationEvent
import com.prilevio.app.bus.events.GoToLogin
import com.prilevio.app.bus.events.ThirdLoginEvent
import com.prilevio.app.dialogs.kotlin.AvatarWindow
import com.prilevio.app.dialogs.kotlin.CoinsRewardDialog
import com.prilevio.app.dialogs.kotlin.RegisterAvatarWindow
import com.prilevio.app.model.kotlin.SudyFilterModel
import com.prilevio.app.utils.AppSession
import com.prilevio.app.utils.AppSession.SettingsStore
import com.prilevio.app.utils.FeatureFlags
import com.prilevio.app.utils.ImagePicker
import com.prilevio.app.utils.ImagePicker.ImagePickerCallback
import com.prilevio.app.utils.KeyboardUtils
import com.prilevio.app.utils.LoginHelper
import com.prilevio.app.utils.kotlin.AccountManager
import com.prilevio.app.utils.kotlin.ActivityEvent
import com.prilevio.app.utils.kotlin.ChoiceLists
import com.prilevio.app.utils.kotlin.DateSelectedEvent
import com.prilevio.app.utils.kotlin.EducationSelectedEvent
import com.prilevio.app.utils.kotlin.FilterStore
import com.prilevio.app.utils.kotlin.GreetingInput
import com.prilevio.app.utils.kotlin.IncomeSelectedEvent
import com.prilevio.app.utils.kotlin.LocationSelectedEvent
import com.prilevio.app.utils.kotlin.OccupationInput
import com.prilevio.app.utils.kotlin.PageSelectedEvent
import com.prilevio.app.utils.kotlin.UsernameInput
import com.prilevio.app.utils.kotlin.ViewAction
import com.prilevio.app.utils.kotlin.ex.UserSession
import com.prilevio.app.utils.kotlin.ex.imagePermission
import com.prilevio.app.utils.kotlin.ex.toObservable
import com.prilevio.app.views.MultiLineDoneEditText
import com.prilevio.app.views.kotlin.TwoWayViewFlipper
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.io.File
import java.util.Calendar
import java.util.Date
import kotlinx.android.synthetic.main.activity_register_input_info.*

class BindingStreams(val activity: RegisterInputInfoActivity) : (ModelBinding<RegisterFormState>) -> Unit {

    // Registers the step and Next-enabled bindings on the model. The number and boolean binders
    // keep this object as their parent so that their actions can reach the activity through the
    // parent chain.
    override fun invoke(receiver: ModelBinding<RegisterFormState>) {
        with(activity) {
            receiver.property(RegisterInputBindings(this))
            receiver.property(BindNumberStream(this@BindingStreams))
            receiver.property(BindBooleanStream(this@BindingStreams))
        }
    }
}

class BindInputs(private val parent: BindingStreams) : (ViewModelBinder<RegisterFormState, Unit>) -> Unit {
    override fun invoke(receiver: ViewModelBinder<RegisterFormState, Unit>) {

    }
}

class BindNumberStream(val parent: BindingStreams) : (ViewModelBinder<RegisterFormState, Int>) -> Unit {
    override fun invoke(stream: ViewModelBinder<RegisterFormState, Int>) {
        // The transformer drops consecutive equal Ints, so for selected steps 1, 1, 2 only 1 and 2
        // pass on, and the indicator with its SettingsStore write runs twice.
        stream.setTransformer(DistinctInt)
        stream.addAction(BindIntSelection(this))
    }

    companion object DistinctInt : (Observable<Int>) -> Observable<Int> {

        override fun invoke(stream: Observable<Int>): Observable<Int> {
            return stream.distinctUntilChanged()
        }
    }
}

class BindIntSelection(val parent: BindNumberStream) : (ViewModelBinder.Action<RegisterFormState, Int, Int>) -> Unit {

    override fun invoke(selection: ViewModelBinder.Action<RegisterFormState, Int, Int>) {
        selection.setSelector(SelectedInt)
        selection.setBehavior(ApplyIntValue(this))
    }

    companion object SelectedInt : (RegisterFormState) -> Int {

        override fun invoke(state: RegisterFormState): Int {
            // The indicator follows step, not page; BindingConfig also reads step to decide what
            // Next does.
            return state.step
        }
    }

    class ApplyIntValue(private val parent: BindIntSelection) : (Int) -> Unit {

        /**
         * Walks parent (BindIntSelection), then BindNumberStream, then BindingStreams to reach the
         * activity, and redraws the dots for the step value.
         */
        override fun invoke(value: Int) {
            (with(parent.parent.parent) { activity }).updateStepIndicator(value)
        }
    }
}

class BindBooleanStream(val parent: BindingStreams) : (ViewModelBinder<RegisterFormState, Boolean>) -> Unit {

    override fun invoke(stream: ViewModelBinder<RegisterFormState, Boolean>) {
        stream.setTransformer(BindBooleanStream.DistinctBoolean)
        stream.addAction(BindBooleanSelection(this))
    }

    companion object DistinctBoolean : (Observable<Boolean>) -> Observable<Boolean> {

        override fun invoke(stream: Observable<Boolean>): Observable<Boolean> {
            // Consecutive equal flags are dropped, so a run of true, true, false reaches the
            // button as true, false.
            return stream.distinctUntilChanged()
        }
    }
}

class BindBooleanSelection(val parent: BindBooleanStream) : (ViewModelBinder.Action<RegisterFormState, Boolean, Boolean>) -> Unit {

    override fun invoke(selection: ViewModelBinder.Action<RegisterFormState, Boolean, Boolean>) {
        selection.setSelector(BindBooleanSelection.SelectedBoolean)
        selection.setBehavior(BindBooleanSelection.SetNextEnabled(this))
    }

    companion object SelectedBoolean : (RegisterFormState) -> Boolean {

        override fun invoke(state: RegisterFormState): Boolean {
            return state.nextEnabled
        }
    }

    class SetNextEnabled(private val parent: BindBooleanSelection) : (Boolean) -> Unit {

        /**
         * Enables or disables the Next button, found by id on the activity reached through the
         * same three-level parent chain.
         */
        override fun invoke(enabled: Boolean) {
            with(parent.parent.parent) {
                (with(activity) { findViewById<TextView>(R.id.next) } as TextView).isEnabled = enabled
            }
        }
    }
}

object ClicksStream : (View) -> Observable<Unit> {

    override fun invoke(receiver: View): Observable<Unit> {
        // RxView.clicks emits one object per tap; VoidToUnit maps it to Unit so that every click
        // binding shares one Observable<Unit> type.
        return RxView.clicks(receiver).map(VoidToUnit)
    }
}

class BindBirthdayClicks(val activity: RegisterInputInfoActivity) : (EventBinding<Unit, View>) -> Unit {

    override fun invoke(receiver: EventBinding<Unit, View>) {
        // Binds the whole birthday row, so a tap on that layout opens the date picker.
        val layout = with(activity) { findViewById<LinearLayout>(R.id.birthdayLayout) }
        receiver.view(layout as View)
        receiver.action(BindBirthdayClicks.BirthdayClicked(this))
    }

    class BirthdayClicked(private val parent: BindBirthdayClicks) : (Unit) -> Unit {

        override fun invoke(it: Unit) {
            with(parent) {
                with(activity) {
                    showDatePicker()
                }
            }
        }
    }
}

class BindLocationClicks(val activity: RegisterInputInfoActivity) : (EventBinding<Unit, View>) -> Unit {

    override fun invoke(receiver: EventBinding<Unit, View>) {
        val layout = with(activity) { findViewById<LinearLayout>(R.id.locationLayout) }
        receiver.view(layout as View)
        receiver.action(BindLocationClicks.LocationClicked(this))
    }

    class LocationClicked(private val parent: BindLocationClicks) : (Unit) -> Unit {

        override fun invoke(it: Unit) {
            with(parent) {
                with(activity) {
                    val intent = Intent(this, ChooseAddressActivity::class.java)
                    // The chooser receives the current model's country. Request code 100 must
                    // match the check in onActivityResult, which turns the returned extras into a
                    // LocationSelectedEvent.
                    intent.putExtra("COUNTRY", presenter.currentModel().country)
                    startActivityForResult(intent, 100)
                }
            }
        }
    }
}

class BindIncomeClicks(val activity: RegisterInputInfoActivity) : (EventBinding<Unit, View>) -> Unit {

    override fun invoke(receiver: EventBinding<Unit, View>) {
        // The income row opens either the income list or the education list, depending on
        // FeatureFlags.isIncomeMode().
        val layout = with(activity) { findViewById<LinearLayout>(R.id.incomeLayout) }
        receiver.view(layout as View)
        receiver.action(BindIncomeClicks.IncomeClicked(this))
    }

    class IncomeClicked(private val parent: BindIncomeClicks) : (Unit) -> Unit {

        override fun invoke(it: Unit) {
            with(parent) {
                with(activity) {
                    showIncomeOrEducationDialog()
                }
            }
        }
    }
}

class FocusUsername(private val activity: RegisterInputInfoActivity) : Runnable {

    /**
     * Posted with a 250 ms delay by the Next binding when it leaves step 1.
     */
    override fun run() {
        with(activity) {
            // Move the cursor to the end of the username and open the keyboard
            (with(this) { findViewById<EditText>(R.id.username) } as EditText).setSelection((with(this) { findViewById<EditText>(R.id.username) } as EditText).text.toString().length)
            KeyboardUtils.showSoftInput(this, with(this) { findViewById<EditText>(R.id.username) } as EditText)
        }
    }
}

class EmitInputChange(private val activity: RegisterInputInfoActivity) : Consumer<ViewAction> {

    override fun accept(action: ViewAction) {
        with(activity) {
            // Each ViewAction from the avatar window's results() stream goes into the same
            // actions() subject that the form inputs use.
            presenter.actions().onNext(action)
        }
    }
}

class RegisterInputInfoActivity : BaseActivity<AddInfoPresenter, RegisterFormState>(), ImagePickerCallback {

    /**
     * Starts false, and isRequiresLogin reports it to BaseActivity.
     */
    private var backEnabled: Boolean = false
    private var avatarWindow: AvatarWindow? = null

    override val layoutId: Int get() = R.layout.activity_register_input_info
    override val isRequiresLogin: Boolean get() = backEnabled

    /**
     * The activity is both the host and the ImagePickerCallback, so picked files arrive in
     * onImageSelected.
     */
    private val imagePicker: ImagePicker = ImagePicker(this, this)
    /**
     * Built lazily. initListeners touches it when subscribing to its choices, so it exists from
     * then on.
     */
    private val chooseDialog: RegisterAvatarWindow by lazy { RegisterAvatarWindow(this) }
    private val loginHelper: LoginHelper by lazy { LoginHelper(this, false) }

    override val presenter: AddInfoPresenter = AddInfoPresenter()

    override fun initialize(bundle: Bundle?) {
        // TextUtils.isEmpty is true for both null and empty, so a missing config value shows 49
        // coins. Otherwise the configured amount fills the same format string.
        if (TextUtils.isEmpty(SudyApplication.getConfig().register_receive_coins)) {
            findViewById<TextView>(R.id.getCoins).text = String.format(UserSession.getString(R.string.add_your_profile_info_you_will_get_49_coins_rewarded), "49")
        } else {
            findViewById<TextView>(R.id.getCoins).text = String.format(UserSession.getString(R.string.add_your_profile_info_you_will_get_49_coins_rewarded), SudyApplication.getConfig().register_receive_coins)
        }

        // Gives the coins banner a rounded rectangle with a 45-degree linear gradient between two
        // fixed colors.
        ViewCompat.setBackground(findViewById<LinearLayout>(R.id.coinsLayout),
                top.defaults.drawabletoolbox.DrawableBuilder().rectangle().rounded().gradient().linearGradient().angle(45)
                        .startColor(Color.parseColor("#3495f5"))
                        .endColor(Color.parseColor("#5eadff"))
                        .build()
        )


        supportActionBar?.title = ""
        toolbar.setNavigationIcon(R.mipmap.btn_login_back)
        findViewById<LinearLayout>(R.id.coinsLayout).setOnClickListener { CoinsRewardDialog(this).show() }
        // Follows the same rule as onBackPressed. On page 0 the screen closes; on a later page the
        // flipper steps back and the page drops by one, e.g. on page 2 it shows the previous child
        // and sends PageSelectedEvent(1).
        toolbar.setNavigationOnClickListener {
            if (presenter.currentModel().page == 0) {
                this.finish()
            } else {
                viewFlipper.showPrevious()
                presenter.actions().onNext(PageSelectedEvent(presenter.currentModel().page - 1))
            }
        }

        // Income mode swaps the third field's title and hint between income and education, and
        // showIncomeOrEducationDialog checks the same flag.
        if(FeatureFlags.isIncomeMode()) {
            findViewById<TextView>(R.id.incomeTitle).text = getString(R.string.what_s_your_income)
            findViewById<TextView>(R.id.income).hint = getString(R.string.select_income)
        } else {
            findViewById<TextView>(R.id.incomeTitle).text = getString(R.string.what_s_your_education)
            findViewById<TextView>(R.id.income).hint = getString(R.string.select_education)
        }
    }

    override fun initListeners() {
        // Every model emission redraws the dots from page, while BindingStreams redraws them from
        // step. Each subscription is collected in disposables.
        AutoDisposer.addTo(presenter.bindModel { updateStepIndicator(presenter.currentModel().page) }, disposables)
        AutoDisposer.addTo(presenter.bindModel(BindingStreams(this)), disposables)
        AutoDisposer.addTo(presenter.bindEvents(BindingConfig()), disposables)

        presenter.bindEvents {
            birthday.setOnClickListener { showDatePicker() }
            income.setOnClickListener { showIncomeOrEducationDialog() }
        }
        // Avatar taps pass through the image-permission check before the chooser opens.
        AutoDisposer.addTo(avatar.clicks().imagePermission(this).subscribe {
            chooseDialog.show()
        }, disposables)
        AutoDisposer.addTo(chooseDialog.dimBackground().subscribe { txt ->
            if (txt?.toInt() != 2) {
                imagePicker.pickPhoto()
            } else {
                imagePicker.takePhoto()
            }
        }, disposables)
        // The starting page comes from the "data" extra, which defaults to 0. The flipper advances
        // once per page but at most twice: a value of 2 gives two showNext calls, and any higher
        // value still gives only two.
        val pageNo = intent.getIntExtra("data", 0)
        presenter.actions().onNext(PageSelectedEvent(pageNo))
        if (pageNo >= 1) {
            viewFlipper.showNext()
        }
        if (pageNo >= 2) {
            viewFlipper.showNext()
        }

        // Each ClickThirdLogin event starts a login for its platform. loginHelper also receives
        // every onActivityResult call.
        AutoDisposer.addTo(ClickThirdLogin::class.java.toObservable()
                .subscribe { event ->
                    loginHelper.login(this, event.platform)
                }, disposables)

        // Only the first ThirdLoginEvent (mapped to true) or EducationEvent (mapped to false) is
        // handled. take(1) then completes, so later events of either type are ignored.
        AutoDisposer.addTo(Observable.merge(
                ThirdLoginEvent::class.java.toObservable().map { true },
                EducationEvent::class.java.toObservable().map { false }
        ).take(1).subscribe {
            // The login path marks registration done with the income-mode flag, saves a default
            // filter, tracks GetLocation as 1, and opens MainActivity with loading=false and
            // data=true.
            if (it) {
                Adjust.trackEvent(AdjustEvent("YOUR_ADJUST_EVENT_TOKEN"))
                SettingsStore.put(SettingsStore.registerDoneKey(), FeatureFlags.isIncomeMode())
                FilterStore.save(SudyFilterModel("3"))
                val intent: Intent?
                intent = Intent(this, MainActivity::class.java)
                intent.putExtra("loading", false)
                intent.putExtra("data", true)
                AccountManager.tracker()?.newEvent()?.put("GetLocation", 1)?.send()
                startActivity(intent)
                this.finish()
            } else {
                // The education path opens MainActivity without the data extra and tracks
                // GetLocation as 0.
                val intent: Intent?
                intent = Intent(this, MainActivity::class.java)
                intent.putExtra("loading", false)

                AccountManager.tracker()?.newEvent()?.put("GetLocation", 0)?.send()
                startActivity(intent)
                this.finish()
            }
        }, disposables)

        // A GoToLogin event closes this screen.
        AutoDisposer.addTo(GoToLogin::class.java.toObservable().subscribe {
            this.finish()
        }, disposables)
    }

    /**
     * Highlights one of three dots. A value of 0 selects dot1 and arrow1, 1 selects dot2 and
     * arrow2, and any other value, such as 2 or -1, selects dot3. Each case also writes the
     * current income-mode flag under that step's SettingsStore key.
     */
    fun updateStepIndicator(position: Int) {
        when(position) {
            0 -> {
                findViewById<ImageView>(R.id.dot1).setImageResource(R.mipmap.ic_register_step_selected)
                findViewById<ImageView>(R.id.arrow1).setImageResource(R.mipmap.ic_register_arrow_selected)
                findViewById<ImageView>(R.id.dot2).setImageResource(R.mipmap.ic_register_step_normal)
                findViewById<ImageView>(R.id.arrow2).setImageResource(R.mipmap.ic_register_arrow_normal)
                findViewById<ImageView>(R.id.dot3).setImageResource(R.mipmap.ic_register_step_normal)
                SettingsStore.put(SettingsStore.registerStepOneKey(), FeatureFlags.isIncomeMode())

            }
            1 -> {
                findViewById<ImageView>(R.id.dot1).setImageResource(R.mipmap.ic_register_step_normal)
                findViewById<ImageView>(R.id.arrow1).setImageResource(R.mipmap.ic_register_arrow_normal)
                findViewById<ImageView>(R.id.dot2).setImageResource(R.mipmap.ic_register_step_selected)
                findViewById<ImageView>(R.id.arrow2).setImageResource(R.mipmap.ic_register_arrow_selected)
                findViewById<ImageView>(R.id.dot3).setImageResource(R.mipmap.ic_register_step_normal)
                SettingsStore.put(SettingsStore.registerStepTwoKey(), FeatureFlags.isIncomeMode())

            }
            else -> {
                findViewById<ImageView>(R.id.dot1).setImageResource(R.mipmap.ic_register_step_normal)
                findViewById<ImageView>(R.id.arrow1).setImageResource(R.mipmap.ic_register_arrow_normal)
                findViewById<ImageView>(R.id.dot2).setImageResource(R.mipmap.ic_register_step_normal)
                findViewById<ImageView>(R.id.arrow2).setImageResource(R.mipmap.ic_register_arrow_normal)
                findViewById<ImageView>(R.id.dot3).setImageResource(R.mipmap.ic_register_step_selected)
                SettingsStore.put(SettingsStore.registerStepThreeKey(), FeatureFlags.isIncomeMode())

            }
        }
    }

    /**
     * Every result goes first to the image picker and the login helper. Only RESULT_OK with
     * request 100, the location chooser's code, becomes a location update.
     */
    override fun onActivityResult(request: Int, result: Int, data: Intent?) {
        super.onActivityResult(request, result, data)
        imagePicker.onActivityResult(request, result, data)
        loginHelper.onActivityResult(request, result, data)

        // result of the location picker
        if (result == Activity.RESULT_OK && request == 100) {
            // Missing extras or null data become empty strings, so LocationSelectedEvent always
            // receives three non-null values.
            val country = data?.getStringExtra("COUNTRY") ?: ""
            val state = data?.getStringExtra("STATE") ?: ""
            val city = data?.getStringExtra("CITY") ?: ""
            presenter.actions().onNext(LocationSelectedEvent(country, state, city))
        }
    }

    override fun onBackPressed() {
        // Page 0 keeps the default back behavior; later pages mirror the toolbar navigation by
        // stepping back one page.
        if (presenter.currentModel().page == 0) {
            super.onBackPressed()
        } else {
            viewFlipper.showPrevious()
            presenter.actions().onNext(PageSelectedEvent(presenter.currentModel().page - 1))
        }
    }

    /**
     * A null file is ignored and the chooser stays open. Otherwise the absolute path goes to the
     * presenter and the chooser closes.
     */
    override fun onImageSelected(file: File?) {
        file?.let { presenter.actions().onNext(ImageSelectedEvent(file.absolutePath)); chooseDialog.dismiss() }
    }


    override fun onDestroy() {
        super.onDestroy()
        // The avatar window is created by the Next action, so it may still be open when the
        // activity is destroyed.
        avatarWindow?.dismiss()

    }

    /**
     * The tapped index is looked up in the ChoiceLists values. Each values list must therefore
     * match its string array in order and length, or a tap maps to the wrong value.
     */
    fun showIncomeOrEducationDialog() {
        if(FeatureFlags.isIncomeMode()) {
            MaterialDialog(this)
                    .title(R.string.income)
                    .listItems(R.array.income_arr) { _, which, _ ->
                        presenter.actions().onNext(IncomeSelectedEvent(ChoiceLists.incomeValues()[which]))
                    }
                    .show()
        } else {
            MaterialDialog(this)
                    .title(R.string.education)
                    .listItems(R.array.education_arr) { _, which, _ ->
                        presenter.actions().onNext(EducationSelectedEvent(ChoiceLists.educationValues()[which]))
                    }
                    .show()
        }
    }

    fun showDatePicker() {
        // birthday holds epoch millis as text. toLongOrNull returns null for empty or non-numeric
        // text, and the initial date then defaults to 40 years ago in income mode or 18 years ago
        // otherwise.
        val birthday = presenter.currentModel().birthday
        val selectedDate = Calendar.getInstance()
        val dDate = birthday.toLongOrNull()?.let { Date(it) }
        if (dDate != null) {
            selectedDate.time = dDate
        }else if (FeatureFlags.isIncomeMode()) {
            selectedDate.set(Calendar.YEAR, selectedDate.get(Calendar.YEAR) - 40)
        } else  {
            selectedDate.set(Calendar.YEAR, selectedDate.get(Calendar.YEAR) - 18)
        }
        // The allowed range runs from 1 January 1940 to exactly 18 years before now. Only the date
        // fields are set, so both ends keep the current time of day.
        val startDate = Calendar.getInstance()
        startDate.set(Calendar.YEAR, 1940)
        startDate.set(Calendar.MONTH, Calendar.JANUARY)
        startDate.set(Calendar.DAY_OF_MONTH, 1)

        val endDate = Calendar.getInstance()
        endDate.set(Calendar.YEAR, endDate.get(Calendar.YEAR) - 18)

        KeyboardUtils.showDatePicker(
                this, startDate, endDate, selectedDate
        ) { _, year, monthOfYear, dayOfMonth ->
            val calendar = Calendar.getInstance()
            // Only year, month and day are replaced, so the picked date carries the current time
            // of day.
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, monthOfYear)
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            // clamp the chosen date into [startDate, endDate]
            if (endDate.before(calendar)) {
                // For example, a picked day later than endDate sends endDate's millis instead, so
                // the stored birthday is never less than 18 years ago.
                presenter.actions().onNext(DateSelectedEvent(endDate.timeInMillis))
            } else if (calendar.before(startDate)) {
                presenter.actions().onNext(DateSelectedEvent(startDate.timeInMillis))
            } else {
                presenter.actions().onNext(DateSelectedEvent(calendar.timeInMillis))
            }


        }
    }

    /**
     * Binds click streams for the three rows and the Next button, and text streams for the three
     * text fields. It is an inner class so it can reach presenter and findViewById.
     */
    private inner class BindingConfig : (EventBinder) -> Unit {
        override fun invoke(b: EventBinder) {
            b.viewEvent<Unit, View> {
                // ClicksStream is the shared source for every binding in this block, and each
                // binding names its own view.
                observable(ClicksStream)
                binding(BindBirthdayClicks(this@RegisterInputInfoActivity))
                binding(BindLocationClicks(this@RegisterInputInfoActivity))
                binding(BindIncomeClicks(this@RegisterInputInfoActivity))

                binding {
                    view(findViewById<TextView>(R.id.next))
                    action {
                        // Records the values of the step being left before anything moves on,
                        // reading the current state once per field.
                        when (presenter.currentModel().step) {
                            0 -> FeatureFlags.recordStepOne(presenter.currentModel().stepOneFirst, presenter.currentModel().stepOneSecond, presenter.currentModel().stepOneThird,
                                    presenter.currentModel().stepOneFourth, presenter.currentModel().stepOneFifth, presenter.currentModel().stepOneSixth)
                            1 -> FeatureFlags.recordStepTwo(presenter.currentModel().stepTwoValue)
                            else -> FeatureFlags.recordStepThree(presenter.currentModel().username, presenter.currentModel().occupation, presenter.currentModel().greetingWords)
                        }

                        // Steps 0 and 1 advance the flipper; the last step finishes registration
                        if (presenter.currentModel().step < 2) {
                            findViewById<TwoWayViewFlipper>(R.id.viewFlipper).showNext()
                            // step is read before the PageSelectedEvent below, so here it is still
                            // the step being left. Leaving step 1 gives the username field focus,
                            // and step + 1 names the next page, e.g. leaving step 0 sends page 1.
                            if (presenter.currentModel().step == 1) {
                                findViewById<EditText>(R.id.username).postDelayed(FocusUsername(this@RegisterInputInfoActivity), 250)
                            }

                            presenter.actions().onNext(PageSelectedEvent(presenter.currentModel().step + 1))
                        } else if (UserSession.currentUser() == null) {
                            // With no signed-in user, the last step opens a new AvatarWindow,
                            // dismissing any earlier one, and routes its results into the
                            // presenter.
                            KeyboardUtils.hideKeyboard(this@RegisterInputInfoActivity, findViewById<MultiLineDoneEditText>(R.id.greetingWords))
                            avatarWindow?.dismiss()
                            avatarWindow = AvatarWindow(this@RegisterInputInfoActivity)
                            AppSession.put(AppSession.featureFlagKey(), FeatureFlags.isEnabled())
                            // The subscription is added to disposables only when both the window
                            // and its results stream are non-null.
                            avatarWindow?.results()?.doOnNext(EmitInputChange(this@RegisterInputInfoActivity))?.subscribe()
                                    ?.let {
                                        AutoDisposer.addTo(it, disposables)
                                    }
                        } else if (UserSession.currentUser() != null) {
                            KeyboardUtils.hideKeyboard(this@RegisterInputInfoActivity, findViewById<MultiLineDoneEditText>(R.id.greetingWords))
                            // A signed-in user skips the avatar window, and the presenter receives
                            // an ActivityEvent carrying this activity.
                            presenter.actions().onNext(ActivityEvent(this@RegisterInputInfoActivity))
                        }
                    }
                }
            }

            b.viewEvent<String, TextView> {
                observable {
                    // textChanges emits the current text on subscribe; skip(1) drops that first
                    // value so that only later edits reach the presenter.
                    textChanges().skip(1)
                            .map { it.toString() }
                }
                // Each field wraps its text in its own action type; for example, typing in
                // occupation sends OccupationInput with the new string.
                actionBinding {
                    view(findViewById(R.id.username))
                    action {
                        UsernameInput(this)
                    }
                }
                actionBinding {
                    view(findViewById(R.id.occupation))
                    action {
                        OccupationInput(this)
                    }
                }
                actionBinding {
                    view(findViewById<MultiLineDoneEditText>(R.id.greetingWords))
                    action {
                        GreetingInput(this)
                    }
                }
            }
        }
    }
}
