/*
 * Shows a sign-up step where the user picks sexual orientation, relationship status and, when
 * asksSex holds, sex, each as a single-choice group of chips in a RecyclerView. The init block
 * stores the saved sex in the settings store and builds a fixed item list, preselecting the
 * options that match the saved register model. GenderAdapter draws that list, and on each tap it
 * clears the other options of the same type, marks the tapped one and calls checkNextEnable, which
 * enables the next button once every shown group has an answer. The next handler passes the chosen
 * values to FeatureFlags.setData and opens UserShowActivity, while SetUser or GoToLogin events
 * close this screen.
 */
package com.prilevio.app.activities.kotlin.register

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.belnovia.addTo
import com.belnovia.ListItem
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.prilevio.app.R
import com.prilevio.app.activities.kotlin.BaseActivity
import com.prilevio.app.bus.event.FinishLoginEvent
import com.prilevio.app.bus.event.GoToLogin
import com.prilevio.app.bus.event.SetUser
import com.prilevio.app.utils.AppSession
import com.prilevio.app.utils.FeatureFlags
import com.prilevio.app.utils.kotlin.AccountManager
import com.prilevio.app.utils.kotlin.Choices
import com.prilevio.app.utils.kotlin.ex.DimensionExtensions
import com.prilevio.app.utils.kotlin.ex.RxBus
import com.prilevio.app.utils.kotlin.ex.UserSession
import kotlinx.android.synthetic.main.activity_register_select_gender.*
import kotlinx.android.synthetic.main.item_register_chip.view.*
import kotlinx.android.synthetic.main.item_register_sub_title.view.*

class RegisterSelectGenderActivity : BaseActivity<RegisterPresenter, RegisterView>() {
    override val layoutId: Int
        get() = R.layout.activity_register_select_gender
    // Returning false lets this screen open with no logged-in user.
    override val isRequiresLogin: Boolean
        get() = false

    override val presenter: RegisterPresenter = RegisterPresenter()
    // Built once in init and never replaced; afterwards only the selected flags of its OptionItems
    // change, so adapter positions stay stable.
    private val items: List<ListItem>

    inner class TitleItem(val content: String) : ListItem

    inner class SpacerItem : ListItem

    // Options sharing the same type form one single-choice group
    inner class OptionItem(val text: String, val type: Int, val value: String, var selected: Boolean) : ListItem

    // Sign-up makes the account last, so the sex is asked while it is not chosen yet, too.
    private val asksSex = AccountManager.currentAccount() != null || FeatureFlags.registerModel().sex.isEmpty()

    // Runs after asksSex is set because Kotlin runs property initializers and init blocks in
    // declaration order; if asksSex moved below this block it would still read as false here.
    init {
        val resources = UserSession.stringArray(R.array.relationship)
        val model = FeatureFlags.registerModel()

        // The stored gender flag follows the saved sex: "1" gives true, "0" gives false, and any
        // other value clears it to null.
        when (model.sex) {
            "0" -> AppSession.SettingsStore.put(AppSession.SettingsStore.genderKey(), false)
            "1" -> AppSession.SettingsStore.put(AppSession.SettingsStore.genderKey(), true)
            else -> AppSession.SettingsStore.put(AppSession.SettingsStore.genderKey(), null)
        }

        // The gender group (type 0) is shown only when asksSex holds. checkNextEnable
        // and the next handler make the same check.
        items = if (asksSex)
            // Each option starts selected when it matches the saved model, so saved answers show
            // again; resources and relationshipValues() must each hold at least three entries or
            // the indexing throws.
            listOf(
                    SpacerItem(),
                    TitleItem(UserSession.string(R.string.what_gender_are_you)),
                    OptionItem(UserSession.string(R.string.male), 0, "1", model.sex == "1"),
                    OptionItem(UserSession.string(R.string.female), 0, "0", model.sex == "0"),
                    TitleItem(UserSession.string(R.string.what_your_sexual_orientation)),
                    OptionItem(UserSession.string(R.string.straight), 2, "0", model.sexOrientation == "0"),
                    OptionItem(UserSession.string(R.string.gay), 2, "1", model.sexOrientation == "1"),
                    OptionItem(UserSession.string(R.string.bisexual), 2, "2", model.sexOrientation == "2"),
                    TitleItem(UserSession.string(R.string.what_your_relationship)),
                    OptionItem(resources[0], 3, Choices.ChoiceLists.relationshipValues()[0], model.relationship == Choices.ChoiceLists.relationshipValues()[0]),
                    OptionItem(resources[1], 3, Choices.ChoiceLists.relationshipValues()[1], model.relationship == Choices.ChoiceLists.relationshipValues()[1]),
                    OptionItem(resources[2], 3, Choices.ChoiceLists.relationshipValues()[2], model.relationship == Choices.ChoiceLists.relationshipValues()[2])
            )
        else
            listOf(
                    SpacerItem(),
                    TitleItem(UserSession.string(R.string.what_your_sexual_orientation)),
                    OptionItem(UserSession.string(R.string.straight), 2, "0", model.sexOrientation == "0"),
                    OptionItem(UserSession.string(R.string.gay), 2, "1", model.sexOrientation == "1"),
                    OptionItem(UserSession.string(R.string.bisexual), 2, "2", model.sexOrientation == "2"),
                    TitleItem(UserSession.string(R.string.what_your_relationship)),
                    OptionItem(resources[0], 3, Choices.ChoiceLists.relationshipValues()[0], model.relationship == Choices.ChoiceLists.relationshipValues()[0]),
                    OptionItem(resources[1], 3, Choices.ChoiceLists.relationshipValues()[1], model.relationship == Choices.ChoiceLists.relationshipValues()[1]),
                    OptionItem(resources[2], 3, Choices.ChoiceLists.relationshipValues()[2], model.relationship == Choices.ChoiceLists.relationshipValues()[2])
            )
    }

    override fun initialize(savedInstanceState: Bundle?) {
        supportActionBar?.title = ""

        toolbar.setNavigationIcon(R.mipmap.btn_login_back)

        // A horizontal ChipsLayoutManager lays chips out side by side and wraps them onto new
        // rows.
        recyclerView.layoutManager = ChipsLayoutManager.newBuilder(recyclerView.context).setOrientation(ChipsLayoutManager.HORIZONTAL).build()
        recyclerView.adapter = GenderAdapter()

        // Called once here so that answers preselected from the model can enable the button before
        // any tap.
        checkNextEnable()

        next.setOnClickListener {
            // first throws NoSuchElementException if a group has no selection, so this handler
            // depends on checkNextEnable keeping the button disabled until every shown group is
            // answered.
            val options = items.asSequence().filterIsInstance(OptionItem::class.java)
            val genderOptions = options.first { it.type == 2 && it.selected }
            val relationshipOptions = options.first { it.type == 3 && it.selected }
            // The three-argument setData gets sex first, then the type 2 value, then the
            // relationship value; without asksSex only the last two are passed.
            if (asksSex) {
                val sexOptions = options.first { it.type == 0 && it.selected }
                FeatureFlags.setData(sexOptions.value, genderOptions.value, relationshipOptions.value)
            } else {
                FeatureFlags.setData(genderOptions.value, relationshipOptions.value)
            }
            startActivity((Intent(this, UserShowActivity::class.java)))
        }

        // Both subscriptions finish this screen when SetUser or GoToLogin is posted;
        // addTo(disposables) puts each subscription in disposables.
        RxBus.observe(SetUser::class.java).subscribe {
            finish()
        }.addTo(disposables)

        RxBus.observe(GoToLogin::class.java).subscribe {
            finish()
        }.addTo(disposables)

        // While a login is pending, the toolbar is hidden, and with it the back icon set above.
        if (UserSession.pendingLogin() != null) {
            toolbar.visibility = View.GONE
        }
        FeatureFlags.handleIntent(this, intent)
    }

    override fun onBackPressed() {
        // The default back handling runs first, and FinishLoginEvent is posted afterwards only
        // when a login is pending.
        super.onBackPressed()
        if (UserSession.pendingLogin() != null) {
            UserSession.post(FinishLoginEvent)
        }
    }

    // Maps SpacerItem, TitleItem and OptionItem to three view types and rebinds the whole list
    // after each selection.
    inner class GenderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val type = 0
        private val titleType = 1
        private val chipType = 2

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val holder: RecyclerView.ViewHolder

            holder = when (viewType) {
                titleType -> {
                    val view = LayoutInflater.from(this@RegisterSelectGenderActivity).inflate(R.layout.item_register_sub_title, parent, false)
                    view.layoutParams = view.layoutParams.apply {
                        // The width is the screen width minus twice 32dp; for example, a 1080px
                        // screen where dp(32) is 96 gives 1080 - 96 * 2 = 888px, so a title takes
                        // most of a row instead of sitting among the chips.
                        width = UserSession.app.resources.displayMetrics.widthPixels - DimensionExtensions.dp(32).toInt() * 2
                        height = LinearLayout.LayoutParams.WRAP_CONTENT
                    }
                    object : RecyclerView.ViewHolder(view) {}
                }
                chipType -> {
                    val view = LayoutInflater.from(this@RegisterSelectGenderActivity).inflate(R.layout.item_register_chip, parent, false)
                    object : RecyclerView.ViewHolder(view) {}
                }
                else -> {
                    // Reached for view type 0, which getItemViewType gives to SpacerItem; it gets
                    // the same near-full width as a title.
                    val view = LayoutInflater.from(this@RegisterSelectGenderActivity).inflate(R.layout.item_register_title, parent, false)
                    view.layoutParams = view.layoutParams.apply {
                        width = UserSession.app.resources.displayMetrics.widthPixels - DimensionExtensions.dp(32).toInt() * 2
                        height = LinearLayout.LayoutParams.WRAP_CONTENT
                    }
                    object : RecyclerView.ViewHolder(view) {}
                }
            }
            return holder
        }

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // SpacerItem matches neither branch, so its view is left as inflated.
            when (val item = items[position]) {
                is TitleItem -> holder.itemView.subTitle.text = item.content
                is OptionItem -> with(holder.itemView) {
                    chipsLayout.isSelected = item.selected

                    if (item.selected) chips.setTextColor(UserSession.color(R.color.c6))
                    else chips.setTextColor(UserSession.color(R.color.c5))
                    chips.text = item.text

                    chips.setOnClickListener {
                        // Tapping an already selected chip does nothing, so an answered group
                        // can't be emptied again; otherwise every option of the same type is
                        // cleared first, for example tapping Gay while Straight is selected leaves
                        // only Gay selected in type 2.
                        if (!item.selected) {
                            items.filterIsInstance(OptionItem::class.java)
                                .filter { it.type == item.type }
                                .forEach { it.selected = false }

                            item.selected = true
                            // Rebinds every row so the chips that were just cleared also lose
                            // their selected state and colour.
                            notifyDataSetChanged()

                            checkNextEnable()
                        }
                    }
                }
            }
        }

        override fun getItemViewType(position: Int): Int = when (items[position]) {
            is TitleItem -> titleType
            is OptionItem -> chipType
            else -> type
        }
    }


    companion object {
    }

    fun checkNextEnable() {
        // Counts selected options over all types together and relies on the single choice per type
        // that the chip click handler keeps.
        val count = items.filterIsInstance(OptionItem::class.java)
                .filter { it.selected }.count()
        // Each type allows one selection, so the count equals the number of answered groups: three
        // when the sex is asked (types 0, 2, 3), two without (types 2, 3).
        next.isEnabled = if (asksSex) count == 3 else count == 2
    }
}
