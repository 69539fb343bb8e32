package com.prilevio.app.activities.kotlin.register

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belnovia.bindModel
import com.belnovia.bindEvents
import com.belnovia.AutoDisposer
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.afollestad.materialdialogs.MaterialDialog
import com.jakewharton.rxbinding2.view.clicks
import com.prilevio.app.R
import com.prilevio.app.SudyApplication
import com.prilevio.app.activities.MainActivity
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
import com.prilevio.app.utils.AppSession.SettingsStore
import com.prilevio.app.utils.FeatureFlags
import com.prilevio.app.utils.ImagePicker
import com.prilevio.app.utils.ImagePicker.ImagePickerCallback
import com.prilevio.app.utils.KeyboardUtils
import com.prilevio.app.utils.LoginHelper
import com.prilevio.app.utils.kotlin.AccountManager
import com.prilevio.app.utils.kotlin.ChoiceLists
import com.prilevio.app.utils.kotlin.DateSelectedEvent
import com.prilevio.app.utils.kotlin.EducationSelectedEvent
import com.prilevio.app.utils.kotlin.FilterStore
import com.prilevio.app.utils.kotlin.IncomeSelectedEvent
import com.prilevio.app.utils.kotlin.LocationSelectedEvent
import com.prilevio.app.utils.kotlin.PageSelectedEvent
import com.prilevio.app.utils.kotlin.ex.UserSession
import com.prilevio.app.utils.kotlin.ex.imagePermission
import com.prilevio.app.utils.kotlin.ex.toObservable
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_register_input_info.*
import java.io.File
import java.util.Calendar
import java.util.Date

class RegisterInputInfoActivity : BaseActivity<AddInfoPresenter, RegisterFormState>(), ImagePickerCallback {

    private var backEnabled: Boolean = false
    private var avatarWindow: AvatarWindow? = null

    override val layoutId: Int get() = R.layout.activity_register_input_info
    override val isRequiresLogin: Boolean get() = backEnabled

    private val imagePicker: ImagePicker = ImagePicker(this, this)
    private val chooseDialog: RegisterAvatarWindow by lazy { RegisterAvatarWindow(this) }
    private val loginHelper: LoginHelper by lazy { LoginHelper(this, false) }

    override val presenter: AddInfoPresenter = AddInfoPresenter()

    override fun initialize(bundle: Bundle?) {
        // TextUtils.isEmpty is also true for null. Without a policy amount, the text shows 49
        // coins.
        if (TextUtils.isEmpty(SudyApplication.getPolicyParameters().register_receive_coins)) {
            findViewById<TextView>(R.id.getCoins).text = String.format(UserSession.getString(R.string.add_your_profile_info_you_will_get_49_coins_rewarded), "49")
        } else {
            findViewById<TextView>(R.id.getCoins).text = String.format(UserSession.getString(R.string.add_your_profile_info_you_will_get_49_coins_rewarded), SudyApplication.getPolicyParameters().register_receive_coins)
        }

        ViewCompat.setBackground(findViewById<LinearLayout>(R.id.coinsLayout),
                top.defaults.drawabletoolbox.b().a().b().a().c().d(45)
                        .e(Color.parseColor("#3495f5"))
                        .f(Color.parseColor("#5eadff"))
                        .d()
        )


        supportActionBar?.title = ""
        toolbar.setNavigationIcon(R.mipmap.btn_login_back)
        findViewById<LinearLayout>(R.id.coinsLayout).setOnClickListener { CoinsRewardDialog(this).show() }
        toolbar.setNavigationOnClickListener {
            // Page 0 closes the activity. Otherwise the flipper and the presenter page move back
            // one step together and must stay in step.
            if (presenter.currentModel().page == 0) {
                this.finish()
            } else {
                viewFlipper.showPrevious()
                presenter.actions().onNext(PageSelectedEvent(presenter.currentModel().page - 1))
            }
        }

        // The same title and field serve income or education depending on the flag. The choice
        // dialog and the default birthday follow the same flag.
        if(FeatureFlags.isIncomeMode()) {
            findViewById<TextView>(R.id.incomeTitle).text = getString(R.string.what_s_your_income)
            findViewById<TextView>(R.id.income).hint = getString(R.string.select_income)
        } else {
            findViewById<TextView>(R.id.incomeTitle).text = getString(R.string.what_s_your_education)
            findViewById<TextView>(R.id.income).hint = getString(R.string.select_education)
        }
    }

    override fun initBinding() {
        AutoDisposer.addTo(presenter.bindModel { updateStepIndicator(presenter.currentModel().page) }, disposables)

        presenter.bindEvents {
            birthday.setOnClickListener { showDatePicker() }
            income.setOnClickListener { showIncomeOrEducationDialog() }
        }
        AutoDisposer.addTo(avatar.clicks().imagePermission(this).subscribe {
            chooseDialog.show()
        }, disposables)
        AutoDisposer.addTo(chooseDialog.action().subscribe { txt ->
            if (txt?.toInt() != 2) {
                imagePicker.pickPhoto()
            } else {
                imagePicker.takePhoto()
            }
        }, disposables)
        // The "data" extra is the page to resume at. The flipper is advanced once per page past
        // the first and at most twice, so for 0 to 2 it shows the page the presenter was told
        // about.
        val pageNo = intent.getIntExtra("data", 0)
        presenter.actions().onNext(PageSelectedEvent(pageNo))
        if (pageNo >= 1) {
            viewFlipper.showNext()
        }
        if (pageNo >= 2) {
            viewFlipper.showNext()
        }

        AutoDisposer.addTo(ClickThirdLogin::class.java.toObservable()
                .subscribe { event ->
                    loginHelper.login(this, event.platform)
                }, disposables)

        // true means a third-party login completed and false means an EducationEvent arrived. Only
        // the login path marks registration done, saves the default filter and passes data=true to
        // MainActivity. Both paths finish this activity.
        AutoDisposer.addTo(Observable.merge(
                ThirdLoginEvent::class.java.toObservable().map { true },
                EducationEvent::class.java.toObservable().map { false }
        ).b(1).subscribe {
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
                val intent: Intent?
                intent = Intent(this, MainActivity::class.java)
                intent.putExtra("loading", false)

                AccountManager.tracker()?.newEvent()?.put("GetLocation", 0)?.send()
                startActivity(intent)
                this.finish()
            }
        }, disposables)

        AutoDisposer.addTo(GoToLogin::class.java.toObservable().subscribe {
            this.finish()
        }, disposables)
    }

    /**
     * Pages 0 and 1 get their own step, and every other value, including anything above 2,
     * highlights the third dot. Each call also stores that step's key with the current income-mode
     * flag.
     */
    private fun updateStepIndicator(position: Int) {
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

    override fun onActivityResult(request: Int, result: Int, data: Intent?) {
        super.onActivityResult(request, result, data)
        // Both helpers receive every result. The location data below is read only for request 100
        // with RESULT_OK.
        imagePicker.onActivityResult(request, result, data)
        loginHelper.onActivityResult(request, result, data)

        // result of the location picker
        if (result == Activity.RESULT_OK && request == 100) {
            // Missing extras become empty strings, so the location event never carries null.
            val country = data?.getStringExtra("COUNTRY") ?: ""
            val state = data?.getStringExtra("STATE") ?: ""
            val city = data?.getStringExtra("CITY") ?: ""
            presenter.actions().onNext(LocationSelectedEvent(country, state, city))
        }
    }

    override fun onBackPressed() {
        // This follows the same rule as the toolbar arrow: system back only leaves the activity
        // from page 0.
        if (presenter.currentModel().page == 0) {
            super.onBackPressed()
        } else {
            viewFlipper.showPrevious()
            presenter.actions().onNext(PageSelectedEvent(presenter.currentModel().page - 1))
        }
    }

    override fun onImageSelected(file: File?) {
        // A null file is ignored and the chooser stays open; only a real file closes it.
        file?.let { presenter.actions().onNext(ImageSelectedEvent(file.absolutePath)); chooseDialog.dismiss() }
    }


    override fun onDestroy() {
        super.onDestroy()
        avatarWindow?.dismiss()

    }

    /**
     * The tapped index goes straight into the ChoiceLists income or education values, so each
     * string array must keep the same length and order as its value list.
     */
    private fun showIncomeOrEducationDialog() {
        if(FeatureFlags.isIncomeMode()) {
            MaterialDialog.Builder(this)
                    .a(R.string.income)
                    .c(R.array.income_arr)
                    .itemsCallback(MaterialDialog.ListCallback { _, _, which, _ ->
                        presenter.actions().onNext(IncomeSelectedEvent(ChoiceLists.incomeValues()[which]))
                    })
                    .c()
        } else {
            MaterialDialog.Builder(this)
                    .a(R.string.education)
                    .c(R.array.education_arr)
                    .itemsCallback(MaterialDialog.ListCallback { _, _, which, _ ->
                        presenter.actions().onNext(EducationSelectedEvent(ChoiceLists.educationValues()[which]))
                    })
                    .c()
        }
    }

    private fun showDatePicker() {
        val birthday = presenter.currentModel().birthday
        val selectedDate = Calendar.getInstance()
        // birthday holds epoch milliseconds as text. Anything that does not parse as a Long falls
        // back to a default of 40 years back in income mode, or 18 years back otherwise.
        val dDate = birthday.toLongOrNull()?.let { Date(it) }
        if (dDate != null) {
            selectedDate.time = dDate
        }else if (FeatureFlags.isIncomeMode()) {
            selectedDate.set(Calendar.YEAR, selectedDate.get(Calendar.YEAR) - 40)
        } else  {
            selectedDate.set(Calendar.YEAR, selectedDate.get(Calendar.YEAR) - 18)
        }
        val startDate = Calendar.getInstance()
        startDate.set(Calendar.YEAR, 1940)
        startDate.set(Calendar.MONTH, Calendar.JANUARY)
        // Calendar is lenient by default, so day 0 rolls back to the last day of the previous
        // month. The lower bound becomes 31 December 1939, not 1 January 1940.
        startDate.set(Calendar.DAY_OF_MONTH, 0)

        val endDate = Calendar.getInstance()
        // The upper bound is exactly 18 years before now, keeping the current month, day and time
        // of day.
        endDate.set(Calendar.YEAR, endDate.get(Calendar.YEAR) - 18)

        KeyboardUtils.showDatePicker(
                this, startDate, endDate, selectedDate
        ) { _, year, monthOfYear, dayOfMonth ->
            val calendar = Calendar.getInstance()
            // Only year, month and day are replaced, so the emitted millis still carry the current
            // time of day.
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, monthOfYear)
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            // clamp the chosen date into [startDate, endDate]
            if (endDate.before(calendar)) {
                presenter.actions().onNext(DateSelectedEvent(endDate.timeInMillis))
            } else if (calendar.before(startDate)) {
                presenter.actions().onNext(DateSelectedEvent(startDate.timeInMillis))
            } else {
                presenter.actions().onNext(DateSelectedEvent(calendar.timeInMillis))
            }


        }
    }
}
