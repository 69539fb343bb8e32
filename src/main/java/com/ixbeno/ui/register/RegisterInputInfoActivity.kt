package com.ixbeno.ui.register

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.core.widget.doAfterTextChanged
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItems
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.dialog.RegisterAvatarPopup
import com.ixbeno.dialog.RegisterCoinPopup
import com.ixbeno.network.request.account.AvatarUpdateRequest
import com.ixbeno.parameters
import com.ixbeno.ui.MainActivity
import com.ixbeno.ui.base.EmptyActivity
import com.ixbeno.utils.UserHolder
import com.ixbeno.utils.UserRefreshEvent
import com.prilevio.app.views.kotlin.TwoWayViewFlipper
import com.torririx.base.util.ex.EventBus
import com.torririx.base.util.ex.imagePermission
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.android.schedulers.AndroidSchedulers
import org.jetbrains.anko.startActivity
import top.defaults.drawabletoolbox.DrawableBuilder
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Sign-up's profile basics, three pages: birthday, place, income (Daddy) or education (Baby) and
 * occupation; the avatar; the name and greeting. What is entered goes to UserHolder. After the
 * last page a new user makes the account (RegisterActivity); a signed-in user whose profile
 * lacks these sends them and goes on to the main screen. (This generation's form of the earlier
 * RegisterInputInfoActivity.)
 */
class RegisterInputInfoActivity : EmptyActivity() {

    override val layoutId: Int = R.layout.activity_register_input_info

    private val info get() = UserHolder.registerInfo()

    private val incomeMode: Boolean
        get() = info.type == "d" || UserService.isDaddy()

    private var page = 0

    private val flipper by lazy { findViewById<TwoWayViewFlipper>(R.id.viewFlipper) }
    private val next by lazy { findViewById<TextView>(R.id.next) }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        with(findViewById<Toolbar>(R.id.toolbar)) {
            setNavigationIcon(R.mipmap.btn_login_back)
            setNavigationOnClickListener { onBackPressed() }
        }
        findViewById<TextView>(R.id.getCoins).text = getString(R.string.add_your_profile_info_you_will_get_49_coins_rewarded,
                parameters.register_receive_coins.ifEmpty { "49" })
        findViewById<View>(R.id.coinsLayout).background = DrawableBuilder().rectangle().rounded().gradient().linearGradient()
                .angle(45).startColor(Color.parseColor("#3495f5")).endColor(Color.parseColor("#5eadff")).build()
        findViewById<View>(R.id.coinsLayout).setOnClickListener { RegisterCoinPopup(this).show() }

        findViewById<TextView>(R.id.incomeTitle).setText(if (incomeMode) R.string.what_s_your_income else R.string.what_s_your_education)
        findViewById<TextView>(R.id.income).setHint(if (incomeMode) R.string.select_income else R.string.select_education)
        findViewById<View>(R.id.birthdayLayout).setOnClickListener { showDatePicker() }
        findViewById<View>(R.id.incomeLayout).setOnClickListener { showIncomeOrEducationDialog() }

        bindText(R.id.occupation, info.occupation) { info.occupation = it }
        bindText(R.id.username, info.realname) { info.realname = it }
        bindText(R.id.greetingWords, info.greetingWords) { info.greetingWords = it }

        next.setOnClickListener { onNext() }
        showPage(0)
        showValues()
    }

    override fun subscribeEvents() {
        disposables.add(findViewById<View>(R.id.avatar).clicks().imagePermission(this).subscribe {
            val popup = RegisterAvatarPopup(this)
            disposables.add(popup.dimBackground().take(1).subscribe { choice ->
                popup.dismiss2()
                if (choice != 2) pickPhoto() else takePhoto()
            })
            popup.show()
        })
        // Once the account is saved, the sign-up screens close.
        disposables.add(EventBus.observe(UserRefreshEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .filter { UserService.currentUser()?.let { !UserService.needsRegisterInfo() } == true }
                .subscribe { finish() })
    }

    private fun bindText(id: Int, value: String, store: (String) -> Unit) {
        with(findViewById<EditText>(id)) {
            setText(value)
            doAfterTextChanged {
                store(it.toString().trim())
                UserHolder.save()
                checkNextEnabled()
            }
        }
    }

    private fun onNext() {
        if (page < 2) {
            flipper.showNext()
            showPage(page + 1)
        } else if (UserService.currentUser() == null) {
            startActivity<RegisterActivity>()
        } else {
            disposables.add(AvatarUpdateRequest(this).request().subscribe {
                UserHolder.clear()
                MainActivity.start(this, 0, signedUp = true)
                finishAffinity()
            })
        }
    }

    override fun onBackPressed() {
        // Back leaves from the first page only; elsewhere it goes back one page.
        if (page == 0) {
            super.onBackPressed()
        } else {
            flipper.showPrevious()
            showPage(page - 1)
        }
    }

    private fun showPage(page: Int) {
        this.page = page
        val dots = listOf(R.id.dot1, R.id.dot2, R.id.dot3)
        dots.forEachIndexed { i, id ->
            findViewById<ImageView>(id).setImageResource(if (i == page) R.mipmap.ic_register_step_selected else R.mipmap.ic_register_step_normal)
        }
        listOf(R.id.arrow1, R.id.arrow2).forEachIndexed { i, id ->
            findViewById<ImageView>(id).setImageResource(if (i == page) R.mipmap.ic_register_arrow_selected else R.mipmap.ic_register_arrow_normal)
        }
        checkNextEnabled()
    }

    /** Each page needs its own answers: birthday and income or education; the avatar; a name. */
    private fun checkNextEnabled() {
        next.isEnabled = when (page) {
            0 -> info.birthday.isNotEmpty() && (if (incomeMode) info.income else info.education).isNotEmpty()
            1 -> info.avatar.isNotEmpty()
            else -> info.realname.isNotEmpty()
        }
    }

    private fun showValues() {
        findViewById<TextView>(R.id.birthday).text = info.birthday.toLongOrNull()?.let {
            SimpleDateFormat("yyyy-MM-dd", Locale.US).format(it)
        } ?: ""
        findViewById<TextView>(R.id.location).text = info.city.ifEmpty { info.state.ifEmpty { info.country } }
        findViewById<TextView>(R.id.income).text = if (incomeMode) {
            CHOICES_INCOME.indexOf(info.income).takeIf { it >= 0 }?.let { resources.getStringArray(R.array.income_arr)[it] }
        } else {
            CHOICES_EDUCATION.indexOf(info.education).takeIf { it >= 0 }?.let { resources.getStringArray(R.array.education_arr)[it] }
        } ?: ""
        if (info.avatar.isNotEmpty() && Fresco.hasBeenInitialized()) {
            findViewById<SimpleDraweeView>(R.id.avatar).setImageURI(Uri.fromFile(File(info.avatar)), null)
        }
        checkNextEnabled()
    }

    /** The tapped entry's value is stored; the arrays and value lists share their order. */
    private fun showIncomeOrEducationDialog() {
        MaterialDialog(this).show {
            title(if (incomeMode) R.string.income else R.string.education)
            listItems(if (incomeMode) R.array.income_arr else R.array.education_arr) { _, index, _ ->
                if (incomeMode) info.income = CHOICES_INCOME[index] else info.education = CHOICES_EDUCATION[index]
                UserHolder.save()
                showValues()
            }
        }
    }

    /**
     * Dates from 1940 to 18 years ago; without a birthday yet it starts 40 years back for a Daddy,
     * 18 for a Baby.
     */
    private fun showDatePicker() {
        val selected = Calendar.getInstance()
        val birthday = info.birthday.toLongOrNull()
        if (birthday != null) {
            selected.timeInMillis = birthday
        } else {
            selected.add(Calendar.YEAR, if (incomeMode) -40 else -18)
        }
        val start = Calendar.getInstance().apply { set(1940, Calendar.JANUARY, 1) }
        val end = Calendar.getInstance().apply { add(Calendar.YEAR, -18) }
        DatePickerDialog(this, { _, year, month, day ->
            val chosen = Calendar.getInstance().apply { set(year, month, day) }
            info.birthday = chosen.timeInMillis.coerceIn(start.timeInMillis, end.timeInMillis).toString()
            UserHolder.save()
            showValues()
        }, selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH)).apply {
            datePicker.minDate = start.timeInMillis
            datePicker.maxDate = end.timeInMillis
        }.show()
    }

    private val avatarFile get() = File(cacheDir, "register_avatar.jpg")

    private fun pickPhoto() {
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PHOTO)
    }

    private fun takePhoto() {
        val uri = FileProvider.getUriForFile(this, "com.ixbeno.FileProvider", avatarFile)
        startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_CAMERA)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        val saved = when (requestCode) {
            REQUEST_PHOTO -> data?.data?.let { uri ->
                contentResolver.openInputStream(uri)?.use { input -> avatarFile.outputStream().use { input.copyTo(it) } }
            } != null
            REQUEST_CAMERA -> avatarFile.isFile
            else -> false
        }
        if (saved) {
            info.avatar = avatarFile.absolutePath
            UserHolder.save()
            showValues()
        }
    }

    companion object {
        private const val REQUEST_PHOTO = 1
        private const val REQUEST_CAMERA = 2

        /** What the server stores for income_arr's and education_arr's entries, in their order. */
        private val CHOICES_INCOME = listOf("$50K+", "$100K+", "$200K+", "$350K+", "$500K+", "$1M+")
        private val CHOICES_EDUCATION = listOf("High school", "Some college", "Associate degree",
                "Bachelor's degree", "Master's degree", "Doctorate")
    }
}
