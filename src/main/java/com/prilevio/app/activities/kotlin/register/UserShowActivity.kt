/*
 * Shows a preview list of sample profiles before registration and leads the user on to the input
 * form. initialize sets up the toolbar and a list whose adapter picks a binder for each row type.
 * It also wires a button that opens RegisterInputInfoActivity and two event-bus subscriptions that
 * close the screen when a SetUser or GoToLogin event arrives. The inner UserShowSection builds its
 * rows once, at construction, from FeatureFlags.model: it picks one of three hard-coded profile
 * lists by the sex and orientation codes, keeps five rows and adds a placeholder row at the end.
 * Last, after FeatureFlags.init runs, the age-match flag is written into SettingsStore.
 */
package com.prilevio.app.activities.kotlin.register

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.belnovia.AutoDisposer
import com.belnovia.recyclerviewmodel.RecyclerAdapter
import com.belnovia.recyclerviewmodel.ListModel
import com.belnovia.recyclerviewmodel.RecyclerViewModel
import com.prilevio.app.R
import com.prilevio.app.activities.kotlin.BaseActivity
import com.prilevio.app.activities.kotlin.base.BasePresenter
import com.prilevio.app.activities.kotlin.base.BaseView
import com.prilevio.app.bus.event.GoToLogin
import com.prilevio.app.bus.event.SetUser
import com.prilevio.app.items.common.PlaceholderItem
import com.prilevio.app.items.common.SpacerItemBinder
import com.prilevio.app.items.register.RegisterItem
import com.prilevio.app.items.register.RegisterItemBinder
import com.prilevio.app.items.register.RegisterItemWrapper
import com.prilevio.app.model.kotlin.RegisterModel
import com.prilevio.app.utils.FeatureFlags
import com.prilevio.app.utils.SettingsStore
import com.prilevio.app.utils.kotlin.ex.UserSession
import com.prilevio.app.utils.kotlin.ex.px
import com.prilevio.app.utils.kotlin.ex.toObservable
import kotlinx.android.synthetic.main.activity_user_show.*

class UserShowActivity  :BaseActivity<BasePresenter, BaseView>() {

    // Layout whose views, toolbar, recyclerView and next, are reached in initialize through the
    // synthetic import.
    override val layoutId = R.layout.activity_user_show
    // A plain BasePresenter with no screen-specific subclass.
    override val presenter : BasePresenter = BasePresenter()

    // A constant false whose only reader is isRequiresLogin below.
    private val swipeEnabled = false

    // Always false, because swipeEnabled never changes, so this screen reports that it does not
    // require login.
    override val isRequiresLogin: Boolean
        get() = swipeEnabled

    override fun initialize(savedInstanceState: Bundle?) {
        supportActionBar?.title = ""
        toolbar.setNavigationIcon(R.mipmap.btn_login_back)
        // LinearLayoutManager built from a context alone lays rows out vertically.
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The lambda maps each row object to its binder. RegisterItemWrapper rows use
        // RegisterItemBinder. Any other row, which here is only the trailing PlaceholderItem, gets
        // a SpacerItemBinder whose height is 80 passed through px and truncated to Int.
        // Constructing UserShowSection here builds the whole row list at once.
        recyclerView.adapter = RecyclerAdapter(UserShowSection()) { data ->
            when(data) {
                is RegisterItemWrapper -> RegisterItemBinder()
                else -> SpacerItemBinder(80.px.toInt())
            }
        }
        next.setOnClickListener {
            // Starts the input form without finishing this activity, so Back returns here; this
            // screen closes instead on the SetUser or GoToLogin events below.
            startActivity(Intent(this, RegisterInputInfoActivity::class.java))
        }
        // A SetUser event posted on the bus closes this screen; the subscription is added to
        // disposables through AutoDisposer.
        AutoDisposer.addTo(SetUser::class.java.toObservable().subscribe {
            finish()
        }, disposables)

        // The same pattern for GoToLogin, so a request to go to login also removes this activity
        // from the back stack.
        AutoDisposer.addTo(GoToLogin::class.java.toObservable().subscribe {
            finish()
        }, disposables)

        // Called with the launching intent before isAgeMatch is read on the next line, and that
        // order keeps the read after initialisation.
        FeatureFlags.init(this, intent)

        // Stores the current age-match flag under ageMatchKey each time initialize runs.
        SettingsStore.put(SettingsStore.ageMatchKey, FeatureFlags.isAgeMatch)
    }

    // Its row list is fixed when the instance is constructed and is returned unchanged by
    // initModel.
    inner class UserShowSection : RecyclerViewModel() {
        private val listModel: ListModel

        init {
            // Only sex and sexOrientation are read from the model, and both are compared as
            // strings, not numbers.
            val registerModel: RegisterModel = FeatureFlags.model
            // The sample profiles depend on the user's sex and orientation; only the first five are shown
            val items = if (registerModel.sex == "1" && registerModel.sexOrientation == "0" || registerModel.sex == "0" && registerModel.sexOrientation == "1") {
                // Taken when the two codes differ, "1" with "0" or "0" with "1". It gives 12
                // entries that use the first image set.
                listOf(
                    RegisterItem("Amber", R.mipmap.ic_user_show_google_baby1, "18 / Orlando", 2, false, R.mipmap.ic_hot_user_phone, 4, 0, 0),
                    RegisterItem("Mira", R.mipmap.ic_user_show_google_baby2, "19 / ${UserSession.getString(R.string.no_disclosure)}", 2, false, -1, 5, 0, 0),
                    RegisterItem("Rina R", R.mipmap.ic_user_show_google_baby3, "18 / Houston", 2, false, -1, 6, 0, 0),
                    RegisterItem("Nora", R.mipmap.ic_user_show_google_baby4, "23 / San Bernardino", 2, true, -1, 1, 0, 0),
                    RegisterItem("sunbeam22", R.mipmap.ic_user_show_google_baby5, "19 / Corpus Christi", 0, false, R.mipmap.ic_hot_user_phone, 4, 0, 0),
                    RegisterItem("Ivy Rose", R.mipmap.ic_user_show_google_baby6, "21 / Austin", 2, false, -1, 5, 0, 0),
                    RegisterItem("Tara", R.mipmap.ic_user_show_google_baby7, "21 / Cleveland", 0, false, -1, 1, 0, 0),
                    RegisterItem("stargazer07", R.mipmap.ic_user_show_google_baby8, "19 / Montréal", 0, true, -1, 1, 0, 0),
                    RegisterItem("Pippa", R.mipmap.ic_user_show_google_baby9, "19 / Springfield", 2, false, R.mipmap.ic_hot_user_snapchat, 4, 0, 0),
                    RegisterItem("Kenzie", R.mipmap.ic_user_show_google_baby10, "18 / Provo", 2, false, R.mipmap.ic_hot_user_snapchat, 5, 0, 0),
                    RegisterItem("Bea", R.mipmap.ic_user_show_google_baby11, "24 / Orange", 0, false, R.mipmap.ic_hot_user_instagram, 5, 0, 0),
                    RegisterItem("little_lark", R.mipmap.ic_user_show_google_baby12, "18 / Charlotte", 2, false, -1, 1, 0, 0))
            } else if (registerModel.sex == "1" && registerModel.sexOrientation == "1" || registerModel.sex == "0" && registerModel.sexOrientation == "0") {
                // Taken when sex and sexOrientation are equal, both "1" or both "0". It gives 11
                // entries that use the second image set.
                listOf(
                    RegisterItem("Sam", R.mipmap.ic_user_show_google_daddy1, "26 / Tampa", 0, false, -1, 6, 0, 0),
                    RegisterItem("GlobalTraveler", R.mipmap.ic_user_show_google_daddy2, "41 / Los Angeles", 0, true, -1, 6, 0, 0),
                    RegisterItem(".", R.mipmap.ic_user_show_google_daddy3, "28 / Houston", 0, true, -1, 6, 0, 0),
                    RegisterItem("QX2020", R.mipmap.ic_user_show_google_daddy4, "40 / Melbourne", 0, true, -1, 1, 0, 0),
                    RegisterItem("Owen", R.mipmap.ic_user_show_google_daddy5, "34 / Chicago", 0, false, -1, 4, 0, 0),
                    RegisterItem("Skyrider", R.mipmap.ic_user_show_google_daddy6, "27 / London", 2, false, -1, 5, 0, 0),
                    RegisterItem("Eli", R.mipmap.ic_user_show_google_daddy7, "22 / LosAngeles", 1, false, -1, 6, 0, 0),
                    RegisterItem("ModernGent", R.mipmap.ic_user_show_google_daddy8, "39 / London", 0, true, -1, 1, 0, 0),
                    RegisterItem("Paul", R.mipmap.ic_user_show_google_daddy9, "44 / Chelmsford", 0, true, -1, 5, 0, 0),
                    RegisterItem("Rafi", R.mipmap.ic_user_show_google_daddy10, "35 / Dubai", 0, true, -1, 1, 0, 0),
                    RegisterItem("Adam", R.mipmap.ic_user_show_google_daddy11, "38 / Orlando", 1, true, -1, 2, 0, 0))
            } else {
                // The fallback for any other pair, such as an empty or unrecognised code. It
                // interleaves the two lists into 23 entries, so the five rows kept are three from
                // the first list and two from the second.
                listOf(
                    RegisterItem("Amber", R.mipmap.ic_user_show_google_baby1, "18 / Orlando", 2, false, R.mipmap.ic_hot_user_phone, 4, 0, 0),
                    RegisterItem("Sam", R.mipmap.ic_user_show_google_daddy1, "26 / Tampa", 0, false, -1, 6, 0, 0),
                    RegisterItem("Mira", R.mipmap.ic_user_show_google_baby2, "19 / ${UserSession.getString(R.string.no_disclosure)}", 2, false, -1, 5, 0, 0),
                    RegisterItem("GlobalTraveler", R.mipmap.ic_user_show_google_daddy2, "41 / Los Angeles", 0, true, -1, 6, 0, 0),
                    RegisterItem("Rina R", R.mipmap.ic_user_show_google_baby3, "18 / Houston", 2, false, -1, 6, 0, 0),
                    RegisterItem(".", R.mipmap.ic_user_show_google_daddy3, "28 / Houston", 0, true, -1, 6, 0, 0),
                    RegisterItem("Nora", R.mipmap.ic_user_show_google_baby4, "23 / San Bernardino", 2, true, -1, 1, 0, 0),
                    RegisterItem("QX2020", R.mipmap.ic_user_show_google_daddy4, "40 / Melbourne", 0, true, -1, 1, 0, 0),
                    RegisterItem("sunbeam22", R.mipmap.ic_user_show_google_baby5, "19 / Corpus Christi", 0, false, R.mipmap.ic_hot_user_phone, 4, 0, 0),
                    RegisterItem("Owen", R.mipmap.ic_user_show_google_daddy5, "34 / Chicago", 0, false, -1, 4, 0, 0),
                    RegisterItem("Ivy Rose", R.mipmap.ic_user_show_google_baby6, "21 / Austin", 2, false, -1, 5, 0, 0),
                    RegisterItem("Skyrider", R.mipmap.ic_user_show_google_daddy6, "27 / London", 2, false, -1, 5, 0, 0),
                    RegisterItem("Tara", R.mipmap.ic_user_show_google_baby7, "21 / Cleveland", 0, false, -1, 1, 0, 0),
                    RegisterItem("Eli", R.mipmap.ic_user_show_google_daddy7, "22 / LosAngeles", 1, false, -1, 6, 0, 0),
                    RegisterItem("stargazer07", R.mipmap.ic_user_show_google_baby8, "19 / Montréal", 0, true, -1, 1, 0, 0),
                    RegisterItem("ModernGent", R.mipmap.ic_user_show_google_daddy8, "39 / London", 0, true, -1, 1, 0, 0),
                    RegisterItem("Pippa", R.mipmap.ic_user_show_google_baby9, "19 / Springfield", 2, false, R.mipmap.ic_hot_user_snapchat, 4, 0, 0),
                    RegisterItem("Paul", R.mipmap.ic_user_show_google_daddy9, "44 / Chelmsford", 0, true, -1, 5, 0, 0),
                    RegisterItem("Kenzie", R.mipmap.ic_user_show_google_baby10, "18 / Provo", 2, false, R.mipmap.ic_hot_user_snapchat, 5, 0, 0),
                    RegisterItem("Rafi", R.mipmap.ic_user_show_google_daddy10, "35 / Dubai", 0, true, -1, 1, 0, 0),
                    RegisterItem("Bea", R.mipmap.ic_user_show_google_baby11, "24 / Orange", 0, false, R.mipmap.ic_hot_user_instagram, 5, 0, 0),
                    RegisterItem("Adam", R.mipmap.ic_user_show_google_daddy11, "38 / Orlando", 1, true, -1, 2, 0, 0),
                    RegisterItem("little_lark", R.mipmap.ic_user_show_google_baby12, "18 / Charlotte", 2, false, -1, 1, 0, 0))
            }
            // subList(0, 5) throws if a list has fewer than five entries, and every branch here
            // has at least 11. Adding the placeholder gives six rows: for example, 12 wrapped
            // items are cut to 5, and 1 placeholder is added.
            val list = items.map { RegisterItemWrapper(it) }.subList(0, 5) + listOf(
                PlaceholderItem()
            )
            // Built once here, so every later call to initModel returns this same instance.
            listModel = ListModel(list, false, false)
        }

        /**
         * Returns the prebuilt model instead of rebuilding the list on each call.
         */
        override fun initModel(): ListModel = listModel
    }
}
