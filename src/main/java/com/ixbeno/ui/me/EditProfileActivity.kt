/*
 * Lets the signed-in user edit their profile, starting from the cached profile and user detail and
 * ending with one save request when they leave. The view model holds the editable UpdateInfo and
 * emits states that redraw the screen, while edits made on other screens arrive as EventBus events
 * or activity results and change either the view model or the local userDetail. The userDetail
 * setter writes each new value back to the cache, so the cache follows the screen. On back,
 * required fields are checked first; the request is sent only if the model differs from the
 * starting snapshot or the image fragment reports a change, and after it succeeds the profile
 * cache is cleared and listeners are notified.
 */
package com.ixbeno.ui.me

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.belnovia.addTo
import com.belnovia.bindTo
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.afollestad.materialdialogs.list.listItems
import com.torririx.base.util.ToastEvent
import com.torririx.base.util.ex.DimenUtil
import com.torririx.base.util.ex.applySchedulers
import com.torririx.base.util.ex.EventBus
import com.torririx.base.util.ex.bindLifecycle
import com.torririx.base.util.ex.withLoading
import io.reactivex.Observable
import com.jakewharton.rxbinding3.view.clicks
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.content.request.DeleteSelfQuestion
import com.ixbeno.content.request.UpdateInfo
import com.ixbeno.content.response.SelfQuestion
import com.ixbeno.content.response.UserDetail
import com.ixbeno.content.response.UserProfile
import com.ixbeno.dialog.dialogP
import com.ixbeno.network.request.account.UserRequest
import com.ixbeno.network.request.UserDetailRequest
import com.ixbeno.network.request.UserProfileRequest
import com.ixbeno.ui.base.BaseActivity
import com.prilevio.app.activities.kotlin.profile.languages.LanguagesActivity
import com.prilevio.app.activities.kotlin.profile.record.UploadRecordActivity
import com.ixbeno.utils.Address
import com.ixbeno.utils.ContactInfoListEvent
import com.ixbeno.utils.DateVisibilityEvent
import com.ixbeno.utils.EditProfileSuccess
import com.prilevio.app.activities.ChooseAddressActivity
import com.prilevio.app.activities.ChooseContactInfoActivity
import com.prilevio.app.activities.ContactInfoActivity
import com.ixbeno.utils.QuestionAddedEvent
import com.ixbeno.utils.EditUnavaibleProfile
import com.ixbeno.utils.SetAddressValue
import com.ixbeno.utils.SetBirthday
import com.ixbeno.utils.Translator
import com.ixbeno.utils.VipVotesChangedEvent
import com.ixbeno.utils.VoiceWrapper
import com.ixbeno.utils.enums.ContactIcons
import com.ixbeno.utils.extensions.showDateDialog
import com.ixbeno.utils.extensions.withRetry
import com.ixbeno.widgets.InterceptLinearLayout
import com.ixbeno.dateFormat
import java.util.ArrayList
import java.util.Calendar
import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty
import org.jetbrains.anko.alert
import org.jetbrains.anko.startActivity
import top.defaults.drawabletoolbox.DrawableBuilder

class EditProfileActivity : BaseActivity<EditProfileViewModel, UpdateInfo>() {

    override val layoutId: Int
        get() = R.layout.ac_edit_profile

    private var hasChanged = false

    /**
     * The !! means a profile for the current user must already be cached when the activity is
     * constructed; otherwise construction throws. This value is never reassigned, so it stays the
     * starting snapshot used by onBackPressed.
     */
    private var userProfile: UserProfile =
            UserProfileRequest(UserService.currentUser()?.user_id ?: "").readFromCache()!! as UserProfile

    // Every change is also written back to the cached user detail
    var userDetail: UserDetail =
            UserDetailRequest(UserService.currentUser()?.user_id ?: "").readFromCache()!! as UserDetail
        set(value) {
            field = value
            // The cache lookup uses the current user's id each time; if the request has no cache
            // the value is kept in memory only.
            UserDetailRequest(UserService.currentUser()?.user_id ?: "").cache?.save(value)
        }

    /**
     * Assigning replaces the whole list, because the property is a read-only List. Callers
     * therefore build a modified copy and assign it, as the delete and add paths do.
     */
    @Suppress("UNCHECKED_CAST")
    private var questions: List<SelfQuestion> by QuestionsObserver(null, emptyList<SelfQuestion>(), this) as ReadWriteProperty<Any?, List<SelfQuestion>>

    fun getQuestionsOf(): List<SelfQuestion> = questions

    fun setQuestionsOf(list: List<SelfQuestion>) {
        questions = list
    }

    /**
     * Asks before deleting the question of [pair] (its slot view is the second).
     */
    fun showListDialogOf(pair: Pair<SelfQuestion, View>) {
        val question = pair.first
        alert(R.string.sure_to_delete_question) {
            positiveButton(android.R.string.ok) {
                // On success the question is removed by equality from a copy of the list, and the
                // copy is assigned. Only the first equal entry is removed.
                DeleteSelfQuestion(listOf(question.question_id)).request(true).applySchedulers()
                        .subscribe {
                            setQuestionsOf(getQuestionsOf().toMutableList().apply {
                                remove(question)
                            } )
                        }.addTo(disposables)
            }
            negativeButton(android.R.string.cancel) { }
        }.show()
    }

    /**
     * This comes from the launch extra "data" and defaults to true when the extra is absent. When
     * it is false, a successful save also runs the VIP-vote and EditUnavaibleProfile steps.
     */
    private val available: Boolean by lazy {
        intent.getBooleanExtra("data", true)
    }

    /**
     * This comes from the launch extra "data1" and defaults to true here, although
     * requestUserCheck passes false unless told otherwise.
     */
    private val showTopBar: Boolean by lazy {
        intent.getBooleanExtra("data1", true)
    }

    /**
     * The view model starts from the same UpdateInfo that onBackPressed rebuilds and compares
     * against currentModel(), so an unedited screen compares equal and exits without saving.
     */
    override val viewModel: EditProfileViewModel = EditProfileViewModel(UpdateInfo(userProfile, userDetail))

    /**
     * The outer pair holds the clicked row and a callback, and the inner pair holds the title and
     * item-array resources. The callback gets the chosen text and a 1-based position, so picking
     * the first item passes 1.
     */
    private fun showListDialog(pair: Pair<Pair<LinearLayout, (String, Int) -> Unit>, Pair<Int, Int>>) {
        MaterialDialog(this).show {
            title(res = pair.second.first)
            listItems(res = pair.second.second) { _, index, text ->
                pair.first.second.invoke(text.toString(), index + 1)
            }
            lifecycleOwner(this@EditProfileActivity)
        }
    }

    private val imageFragment: EditProfileImageFragment by lazy {
        EditProfileImageFragment()
    }

    private val popList: List<Pair<Pair<LinearLayout, (String, Int) -> Unit>, Pair<Int, Int>>> by lazy {
        // PopListProvider is built with this activity and invoked once. The rows it returns get
        // their click listeners in initView.
        PopListProvider(this)()
    }

    private val icons: List<ImageView> by lazy {
       // There are only three icon slots, so at most three contact entries can be shown; zip below
       // drops any extras.
       listOf(
                findViewById<ImageView>(R.id.ac_edit_profile_contact_info_1),
                findViewById<ImageView>(R.id.ac_edit_profile_contact_info_2),
                findViewById<ImageView>(R.id.ac_edit_profile_contact_info_3)
        )
    }

    override fun initBinding() {

        // Each state redraws the whole form. It also replaces userDetail, which re-caches it
        // through the setter.
        viewModel.state().subscribe {
            if (it.progress) {
                view.showLoading()
            } else {
                view.resetLoading()
            }

            // A throwable is handled only when the state also carries an error.
            if (it.error != null) {
                it.throwable?.let { throwable ->
                    handlerThrowable(throwable, currentContext)
                }
            }

            userDetail = it.userDetail
            showInfo(it.model)
            findViewById<TextView>(R.id.address).text = formatAddress(it.model.country, it.model.state, it.model.city)
        }.addTo(disposables)

        // distinctUntilChanged drops a repeat of the same voice event. An empty voice_id means
        // there is no recording, and the label falls back to the record prompt. Otherwise it shows
        // the length followed by a quote mark. The voice fields are copied into userDetail so a
        // later UploadRecordActivity launch starts from them.
        EventBus.observe(VoiceWrapper::class.java).distinctUntilChanged().subscribe {
            if (it.voice.voice_id.isEmpty()) {
                findViewById<ImageView>(R.id.voiceImage).setImageResource(R.mipmap.ic_edit_profile_no_voice)
                findViewById<TextView>(R.id.voiceText).setText(R.string.record)
                findViewById<TextView>(R.id.voiceText).setTextColor(DimenUtil.getColor(R.color.c1))
            } else {
                findViewById<ImageView>(R.id.voiceImage).setImageResource(R.mipmap.ic_editprofile_recording_activation)
                findViewById<TextView>(R.id.voiceText).text = "${it.voice.voice_length} \""
                findViewById<TextView>(R.id.voiceText).setTextColor(DimenUtil.getColor(R.color.c3))
            }
            userDetail = userDetail.copy(
                    voice_url = it.voice.voice_url,
                    voice_id = it.voice.voice_id,
                    voice_length = it.voice.voice_length
            )
        }.addTo(disposables)

        // The switch starts checked when a registration date is stored. Later DateVisibilityEvents
        // override it.
        findViewById<Switch>(R.id.dateSwitch).isChecked = userDetail.regist_date.isNotEmpty()
        EventBus.observe(DateVisibilityEvent::class.java).subscribe {
            findViewById<Switch>(R.id.dateSwitch).isChecked = it.visible
        }.addTo(disposables)

        // This draws the initial voice row from the cached detail, in the same two styles the
        // VoiceWrapper handler uses.
        if (userDetail.voice_id.isEmpty()) {
            findViewById<ImageView>(R.id.voiceImage).setImageResource(R.mipmap.ic_edit_profile_no_voice)
            findViewById<TextView>(R.id.voiceText).setText(R.string.record)
            findViewById<TextView>(R.id.voiceText).setTextColor(DimenUtil.getColor(R.color.c1))
        } else {
            findViewById<ImageView>(R.id.voiceImage).setImageResource(R.mipmap.ic_editprofile_recording_activation)
            findViewById<TextView>(R.id.voiceText).text = "${userDetail.voice_length} \""
            findViewById<TextView>(R.id.voiceText).setTextColor(DimenUtil.getColor(R.color.c3))
        }

        // All icons are hidden first, so an icon from a longer earlier list cannot stay visible.
        // With five entries, three icons show. With one entry, only the first shows. With none,
        // all are hidden and the add prompt appears instead.
        EventBus.observe(
                ContactInfoListEvent::class.java
        ).subscribe { event ->

            icons.forEach { iv ->
                iv.visibility = View.GONE
            }

            userDetail = userDetail.copy(
                    contact_info = event.contactInfo
            )

            findViewById<TextView>(R.id.ac_edit_profile_contact_info_add).visibility = if (event.contactInfo.isEmpty()) View.VISIBLE else View.GONE

            icons.zip(event.contactInfo).forEach { pair ->
                pair.first.visibility = View.VISIBLE
                pair.first.setImageResource(ContactIcons.getIconRes(pair.second.contact_info_type))
            }

        }.apply {
            addTo(disposables)
        }


        // Each added question is appended to a new list built from the current one, keeping the id
        // and answer from the event.
        EventBus.observe(
                QuestionAddedEvent::class.java
        ).subscribe { event ->
            questions = questions.toMutableList().apply {
                add(
                        SelfQuestion(
                                event.questionId,
                                event.answer
                        )
                )
            }
        }.apply {
            addTo(disposables)
        }
    }

    /**
     * The checks run in a fixed order and each can overwrite errorCode, so when several fields are
     * empty the last failing one wins. For example, empty greeting and income give 1 or 2, not 0.
     * Every empty field's title is recolored, but only one toast is posted.
     */
    override fun onBackPressed() {
        // -1: all required fields are filled, otherwise the index of the hint to show
        var errorCode = -1

        if (findViewById<TextView>(R.id.greetingWords).text.isEmpty()) {
            findViewById<TextView>(R.id.greetingTitle).setTextColor(DimenUtil.getColor(R.color.c1))
            errorCode = 0
        } else {
            findViewById<TextView>(R.id.greetingTitle).setTextColor(DimenUtil.getColor(R.color.c4))
        }

        if (findViewById<TextView>(R.id.looking).text.isEmpty()) {
            findViewById<TextView>(R.id.lookingTitle).setTextColor(DimenUtil.getColor(R.color.c1))
            errorCode = 3
        } else {
            findViewById<TextView>(R.id.lookingTitle).setTextColor(DimenUtil.getColor(R.color.c4))
        }

        if (findViewById<TextView>(R.id.income).text.isEmpty()) {
            findViewById<TextView>(R.id.incomeTitle).setTextColor(DimenUtil.getColor(R.color.c1))
            // One field holds income for users for whom isDaddy() is true and education for the
            // others, matching the title set in initView.
            errorCode = if (UserService.isDaddy()) 1 else 2
        } else {
            findViewById<TextView>(R.id.incomeTitle).setTextColor(DimenUtil.getColor(R.color.c4))
        }

        when (errorCode) {
            0 -> EventBus.post(ToastEvent(DimenUtil.getString(R.string.please_fill_greeting_words)))
            1 -> EventBus.post(ToastEvent(DimenUtil.getString(R.string.please_choose_income)))
            2 -> EventBus.post(ToastEvent(DimenUtil.getString(R.string.please_choose_edu)))
            3 -> EventBus.post(ToastEvent(DimenUtil.getString(R.string.please_fill_looking_for)))
        }

        if (errorCode != -1) return

        // Leaving without a request needs the model to be unchanged and the image fragment to
        // report no change.
        if (UpdateInfo(userProfile, userDetail) == viewModel.currentModel() && !imageFragment.isChanged() && !hasChanged) {
            super.onBackPressed()
        } else {
            // The fields are saved first, then the user is fetched again. The chain is retried by
            // withRetry and shows a loading indicator, and the activity finishes only on success.
            viewModel.currentModel().request().flatMap { UserRequest().fetchUser() }.withRetry()
                    .withLoading().subscribe {
                if (!available) {
                    if (UserService.isVip()) {
                        // A missing or non-numeric count is treated as 0, so nothing is
                        // decremented. A count of "3" is stored back as "2".
                        val maxVipVotes = UserService.stateInfo?.vip_vote_out_times?.toIntOrNull()
                                ?: 0
                        if (maxVipVotes > 0) {
                            UserService.stateInfo = UserService.stateInfo?.apply {
                                    vip_vote_out_times = (UserService.stateInfo?.vip_vote_out_times?.toIntOrNull()
                                            ?: 0).minus(1).toString()
                            }
                            UserService.refreshState {

                            }

                            EventBus.post(VipVotesChangedEvent)
                        }
                    }

                    EventBus.post(EditUnavaibleProfile)
                }

                // The cached profile is dropped so the next read fetches the saved version. The
                // success event fires 200 ms later, after this activity has handled back.
                UserProfileRequest(UserService.currentUser()?.user_id ?: "").clearCache()
                Handler().postDelayed({
                    EventBus.post(EditProfileSuccess)
                }, 200)

                super.onBackPressed()
            }.addTo(disposables)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        supportActionBar?.setTitle(DimenUtil.getString(R.string.edit_profile))

        util.log.Logger.log("initView  $available")

        // The banner is shown or hidden from the "data1" extra and given a drawn background with a
        // 2 dp stroke.
        findViewById<TextView>(R.id.topBar).visibility = if (showTopBar) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.topBar).background = DrawableBuilder().apply {
            solidColor(Color.parseColor("#66FD8888"))
            strokeWidth(DimenUtil.dpToPx(2).toInt())
            strokeColor(DimenUtil.getColor(R.color.c78))
        }.build()

        // The image editor fragment is placed in its container. Its isChanged() result takes part
        // in the save decision.
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.edit_profile_image_layout, imageFragment)
        }.commit()

        this@EditProfileActivity.popList.forEach {
            it.first.first.setOnClickListener { _ ->
                showListDialog(it)
            }
        }

        // A null question list from the server becomes empty.
        questions = userDetail.self_questions ?: emptyList()

        // Only verified users for whom isDaddy() is true and whose verify_type is "daddy_income"
        // get this listener, which shows a tips dialog when the income row is tapped.
        if (UserService.isDaddy() && UserService.isVerified()) {
            if (UserService.currentUser()?.verify_type == "daddy_income") {
                findViewById<LinearLayout>(R.id.incomeLayout).setOnClickListener {
                    dialogP(
                            R.string.tips,
                            DimenUtil.getString(
                                    R.string.the_income_can
                            )
                    ).subscribe().addTo(disposables)
                }
            }
        }


        findViewById<TextView>(R.id.incomeTitle).text = DimenUtil.getString(
                if (UserService.isDaddy()) {
                    R.string.income
                } else {
                    R.string.education
                }
        )

        findViewById<LinearLayout>(R.id.birthdayLayout).setOnClickListener {
            showBirthdayDialog()
        }

        findViewById<LinearLayout>(R.id.languageLayout).setOnClickListener {
            startActivity<LanguagesActivity>("data" to findViewById<TextView>(R.id.language).text)
        }

        findViewById<LinearLayout>(R.id.nameLayout).setOnClickListener {
            // EditTextActivity gets the field key in "data" and the current text in "data1".
            startActivity<EditTextActivity>(
                    "data" to "name",
                    "data1" to findViewById<TextView>(R.id.name).text
            )
        }

        findViewById<TextView>(R.id.greetingWords).setOnClickListener {
            startActivity<EditTextActivity>(
                    "data" to "greeting",
                    "data1" to findViewById<TextView>(R.id.greetingWords).text
            )
        }

        findViewById<TextView>(R.id.aboutMe).setOnClickListener {
            startActivity<EditTextActivity>(
                    "data" to "description",
                    "data1" to findViewById<TextView>(R.id.aboutMe).text
            )
        }

        findViewById<TextView>(R.id.idealDating).setOnClickListener {
            startActivity<EditTextActivity>(
                    "data" to "idealDate",
                    "data1" to findViewById<TextView>(R.id.idealDating).text
            )
        }

        findViewById<LinearLayout>(R.id.occupationLayout).setOnClickListener {
            startActivity<EditTextActivity>(
                    "data" to "occupation",
                    "data1" to findViewById<TextView>(R.id.occupation).text
            )
        }

        findViewById<LinearLayout>(R.id.voiceLayout).also {
            // clicks() is bound to this activity's lifecycle. The recorder opens with the current
            // voice url, id and length.
            it.clicks().bindLifecycle(this).subscribe {
                startActivity<UploadRecordActivity>(
                        "data" to userDetail.voice_url,
                        "data1" to userDetail.voice_id,
                        "data2" to userDetail.voice_length
                )
            }.addTo(disposables)
        }


        findViewById<LinearLayout>(R.id.addressLayout).setOnClickListener {
            // The result comes back in onActivityResult under PICK_ADDRESS.
            @Suppress("DEPRECATION")
            startActivityForResult(Intent(this, ChooseAddressActivity::class.java), PICK_ADDRESS)
        }

        icons.forEach { iv ->
            iv.visibility = View.GONE
        }

        // The add-contact row is shown only to users for whom isDaddy() is false.
        findViewById<LinearLayout>(R.id.ac_edit_profile_add_contact).visibility = if (!UserService.isDaddy()) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.ac_edit_profile_contact_info_add).visibility = if (userDetail.contact_info.isEmpty()) View.VISIBLE else View.GONE

        // This draws the initial contact icons with the same zip rule as the ContactInfoListEvent
        // handler.
        icons.zip(userDetail.contact_info).forEach { pair ->
            pair.first.visibility = View.VISIBLE
            pair.first.setImageResource(ContactIcons.getIconRes(pair.second.contact_info_type))
        }

        findViewById<LinearLayout>(R.id.ac_edit_profile_add_contact).setOnClickListener {
            // With no contacts the user picks a type first. Otherwise the list editor opens with a
            // copy in an ArrayList, which the Intent can carry as a Serializable extra.
            if (userDetail.contact_info.isEmpty()) {
                startActivity<ChooseContactInfoActivity>()
            } else {
                startActivity<ContactInfoActivity>(
                        "data" to ArrayList(userDetail.contact_info)
                )
            }
        }

        findViewById<InterceptLinearLayout>(R.id.joinDateLayout).setOnClickListener {
            startActivity<ChooseJoinDateActivity>()
        }

        findViewById<ConstraintLayout>(R.id.addQuestionLayout).setOnClickListener {
            // Each question id is parsed as an Int and used as an index into questions_arr, so id
            // "2" maps to the third entry. An id that is not numeric or is out of range throws.
            SelfQuestionActivity.start(
                    this@EditProfileActivity,
                    questions.map {
                        DimenUtil.getStringArray(
                                R.array.questions_arr
                        )[it.question_id.toInt()]
                    }.toTypedArray()
            )
        }
    }

    /**
     * The parameters receive country, state and city in that order. City and state are joined with
     * ", ", the trailing separator is cut, and the country goes on a new line. For example,
     * "Austin", "Texas" and "USA" give "Austin, Texas\nUSA". With no state and no city, the
     * country is returned as it is.
     */
    private fun formatAddress(regInfoAllAddress: String, regInfoProvince: String, regInfoCity: String): String {

        var address = regInfoAllAddress
        if (!TextUtils.isEmpty(regInfoProvince) || !TextUtils.isEmpty(regInfoCity)) {
            val stringBuffer = StringBuffer()
            if (!TextUtils.isEmpty(regInfoCity)) {
                stringBuffer.append(regInfoCity)
                stringBuffer.append(", ")
            }
            if (!TextUtils.isEmpty(regInfoProvince)) {
                stringBuffer.append(regInfoProvince)
                stringBuffer.append(", ")
            }
            stringBuffer.setLength(stringBuffer.length - 2)

            if (!TextUtils.isEmpty(regInfoAllAddress)) {
                stringBuffer.append("\n")
                stringBuffer.append(regInfoAllAddress)
            }
            address = stringBuffer.toString()
        }

        return address
    }

    private fun String.joinTranslated(): CharSequence {
        if (isEmpty()) {
            return ""
        }

        return this.split(",")
                .joinTo(StringBuilder(), separator = "") { s ->
                    if (s.isNotEmpty()) ",${Translator.translate(s)}" else ""
                }.removePrefix(",")
    }

    private fun showBirthdayDialog() {
        // Selectable birthdays range from 80 years ago to 18 years ago, counted from today's date.
        val minDate = Calendar.getInstance()
        minDate.set(Calendar.YEAR, minDate[Calendar.YEAR] - 80)
        val maxDate = Calendar.getInstance()
        maxDate.set(Calendar.YEAR, maxDate[Calendar.YEAR] - 18)

        val calendar = Calendar.getInstance()
        // The dialog opens on the date shown in the birthday field, which must be in
        // dateFormat's format.
        val date = dateFormat.parse(findViewById<TextView>(R.id.birthday).text.toString())
        calendar.timeInMillis = date.time

        // The chosen date goes to the view model as a SetBirthday action.
        showDateDialog(
                minDate,
                maxDate,
                calendar
        ).map { SetBirthday(it) }
                .bindTo(viewModel.action)
                .addTo(disposables)
    }

    /** The place chosen goes to the view model as the other fields do. */
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, a cancelled result or a missing intent is ignored. A missing
        // extra becomes an empty string.
        if (requestCode == PICK_ADDRESS && resultCode == Activity.RESULT_OK && data != null) {
            EventBus.post(SetAddressValue(Address(data.getStringExtra("COUNTRY") ?: "",
                    data.getStringExtra("STATE") ?: "", data.getStringExtra("CITY") ?: "")))
        }
    }

    companion object {
        private const val PICK_ADDRESS = 1

        /**
         * The Observable does nothing until subscribed. An empty user id is filtered out, so the
         * stream completes without opening the screen. Otherwise the profile fetch runs first, and
         * the activity starts with available in "data" and showTopBar in "data1".
         */
        fun requestUserCheck(context: Context, available: Boolean = true, showTopBar: Boolean = false): Observable<Unit> {
            return Observable.just(UserService.currentUser()?.user_id ?: "")
                    .filter { it.isNotEmpty() }
                    .flatMap(ProfileFetchFunction)
                    .map {
                        context.startActivity<EditProfileActivity>(
                                "data" to available,
                                "data1" to showTopBar
                        )
                    }
        }

    }
}
