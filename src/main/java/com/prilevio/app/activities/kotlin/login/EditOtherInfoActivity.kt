/*
 * Runs a six-step profile wizard: intent preferences, a date text, body type, height, hair and eye
 * colour, ethnicity, living situation, children, smoking, drinking, a description and an avatar
 * photo. Every user choice is sent as an action to OtherInfoViewModel, and views redraw from
 * slices of its model stream. initialize fills the tag groups and the height picker, loads the
 * "data" extra, and restores earlier answers from the static OtherInfoViewModel.cache. initBinding
 * wires views and model together. next, the back button and onBackPressed move the flipper page
 * and the model step together, and onDestroy decides whether the current answers stay cached.
 */
package com.prilevio.app.activities.kotlin.login

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import com.belnovia.addTo
import com.belnovia.bindTo
import com.facebook.drawee.view.SimpleDraweeView
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.view.selected
import com.jakewharton.rxbinding2.view.touches
import com.jakewharton.rxbinding2.widget.text
import com.jakewharton.rxbinding2.widget.textChanges
import com.prilevio.app.R
import com.prilevio.app.SudyApplication
import com.ixbeno.ui.MainActivity
import com.prilevio.app.activities.kotlin.BaseActivity
import com.prilevio.app.bus.RxBus
import com.prilevio.app.bus.event.LoginDoneEvent
import com.prilevio.app.dialogs.kotlin.DialogBuilder
import com.prilevio.app.dialogs.kotlin.ListDialog
import com.prilevio.app.utils.AnalyticsUtils
import com.prilevio.app.utils.DeviceUtils
import com.prilevio.app.utils.ImagePicker
import com.prilevio.app.utils.ImagePickerCallback
import com.prilevio.app.utils.KeyboardUtils
import com.prilevio.app.utils.ToastUtils
import com.prilevio.app.utils.kotlin.ex.color
import com.prilevio.app.utils.kotlin.ex.dimen
import com.prilevio.app.utils.kotlin.ex.dp
import com.prilevio.app.utils.kotlin.ex.drawable
import com.prilevio.app.utils.kotlin.ex.imagePermission
import com.prilevio.app.utils.kotlin.ex.setDividerDistance
import com.prilevio.app.utils.kotlin.ex.setDividerHeight
import com.prilevio.app.utils.kotlin.ex.stringArray
import com.prilevio.app.utils.kotlin.ex.currentUser
import com.prilevio.app.views.MultiLineDoneEditText
import com.prilevio.app.views.TagGroup
import com.prilevio.app.views.kotlin.TwoWayViewFlipper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.util.concurrent.TimeUnit

class EditOtherInfoActivity : BaseActivity<OtherInfoViewModel, OtherInfoModel>(), ImagePickerCallback {

    override val layoutId = R.layout.activity_edit_other_info

    override val viewModel = OtherInfoViewModel()

    /**
     * Passes the activity as both host and callback; picked images come back through
     * onActivityResult and end in onImageSelected.
     */
    private val imagePicker = ImagePicker(this, this)

    /**
     * Tags must be set before the cache restore below, because restoreTags walks the tag views
     * these calls create.
     */
    override fun initialize(bundle: Bundle?) {
        // The click listener hands over only the tag's text; selectTagFrom finds its index and
        // looks up the stored value from the array.
        findViewById<TagGroup>(R.id.lookingGroup).setTags(R.array.looking_for.stringArray.toList(), true)
        findViewById<TagGroup>(R.id.lookingGroup).setOnTagClickListener { s -> selectTagFrom(s, findViewById<TagGroup>(R.id.lookingGroup)) }

        findViewById<TagGroup>(R.id.bodyTypeGroup).setTags(R.array.body_type.stringArray.toList(), true)
        findViewById<TagGroup>(R.id.bodyTypeGroup).setOnTagClickListener { s -> selectTagFrom(s, findViewById<TagGroup>(R.id.bodyTypeGroup)) }

        // The picker works on indexes into the height array, and displayedValues shows the labels.
        // Index 14 is the default, and wrapSelectorWheel=false stops scrolling past either end.
        // Blocking descendant focus keeps the picker's inner text field from taking focus.
        findViewById<NumberPicker>(R.id.heightPicker).apply {
            descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            wrapSelectorWheel = false
            maxValue = R.array.height.stringArray.size - 1
            minValue = 0
            value = 14
            displayedValues = R.array.height.stringArray
            setDividerHeight(R.dimen._1dp.dimen)
            setDividerDistance(R.dimen._40dp.dimen)
        }

        findViewById<TagGroup>(R.id.liveGroup).setTags(R.array.live.stringArray.toList(), true)
        findViewById<TagGroup>(R.id.liveGroup).setOnTagClickListener { s -> selectTagFrom(s, findViewById<TagGroup>(R.id.liveGroup)) }

        // Positions 0..3 map to the labels "0", "1", "2" and "3+" in the seek listener further
        // down.
        findViewById<SeekBar>(R.id.children).max = 3
        findViewById<TagGroup>(R.id.smokingGroup).setTags(R.array.smoking.stringArray.toList(), true)
        findViewById<TagGroup>(R.id.smokingGroup).setOnTagClickListener { s -> selectTagFrom(s, findViewById<TagGroup>(R.id.smokingGroup)) }

        findViewById<TagGroup>(R.id.drinkingGroup).setTags(R.array.drinking.stringArray.toList(), true)
        findViewById<TagGroup>(R.id.drinkingGroup).setOnTagClickListener { s -> selectTagFrom(s, findViewById<TagGroup>(R.id.drinkingGroup)) }

        // Without the "data" extra the activity is finished instead of being filled in.
        val editInfoModel: EditInfoModel? = intent.getParcelableExtra("data")

        if (editInfoModel != null) {
            viewModel.setEditInfo(editInfoModel)
            // A null isDaddy logs neither event.
            editInfoModel.isDaddy?.let { if (it) AnalyticsUtils.logEvent("Regist_Daddy_PaddenInfo_Other_Info") else AnalyticsUtils.logEvent("Regist_Baby_PaddenInfo_Other_Info") }
        } else {
            finish()
        }

        // Restore the answers kept from an unfinished registration
        OtherInfoViewModel.cache?.let {
            restoreTags(it.looking, findViewById<TagGroup>(R.id.lookingGroup))
            restoreTags(it.smoking, findViewById<TagGroup>(R.id.smokingGroup))
            restoreTags(it.drinking, findViewById<TagGroup>(R.id.drinkingGroup))
            restoreTags(it.live, findViewById<TagGroup>(R.id.liveGroup))
            // Height is cached as its label, so indexOf turns it back into a picker index. For
            // example, the label at position 14 restores value 14.
            findViewById<NumberPicker>(R.id.heightPicker).value = R.array.height.stringArray.indexOf(it.height)
            findViewById<MultiLineDoneEditText>(R.id.date).setText(it.date)
            // Puts the cursor after the restored text; the same is done for the description.
            findViewById<MultiLineDoneEditText>(R.id.date).setSelection(it.date.length)
            restoreTags(it.bodyType, findViewById<TagGroup>(R.id.bodyTypeGroup))
            // Turns the cached children label back into a seek position, so "3+" gives 3 and "0"
            // gives 0.
            findViewById<SeekBar>(R.id.children).progress = arrayOf("0", "1", "2", "3+").indexOf(it.children)
            // An empty avatar string means no photo was chosen; otherwise it is a local file path
            // shown through a file URI.
            if (it.avatar.isNotEmpty()) {
                val uri = Uri.fromFile(File(it.avatar))
                findViewById<SimpleDraweeView>(R.id.avatar).setImageURI(uri, findViewById<SimpleDraweeView>(R.id.avatar))
            }
            findViewById<MultiLineDoneEditText>(R.id.description).setText(it.description)
            findViewById<MultiLineDoneEditText>(R.id.description).setSelection(it.description.length)
        }
    }

    /**
     * Each model slice goes through distinctUntilChanged, so a view is touched only when its own
     * field changes, not on every model emission.
     */
    @SuppressLint("SetTextI18n")
    override fun initBinding() {
        viewModel.model.map { it.nextSelected }.distinctUntilChanged()
                .subscribe(findViewById<TextView>(R.id.next).selected()).addTo(disposables)
        // Shows the date length against 40, for example "12/40". The description counter below
        // works the same way against 1000.
        viewModel.model.map { it.date.length }.distinctUntilChanged().subscribe {
            findViewById<TextView>(R.id.dateNumber).text = "$it/40"
        }.addTo(disposables)
        viewModel.model.map { it.hairColor }.distinctUntilChanged().subscribe(findViewById<TextView>(R.id.hairColor).text()).addTo(disposables)
        viewModel.model.map { it.eyeColor }.distinctUntilChanged().subscribe(findViewById<TextView>(R.id.eyeColor).text()).addTo(disposables)
        viewModel.model.map { it.ethnicity }.distinctUntilChanged().subscribe(findViewById<TextView>(R.id.ethnicity).text()).addTo(disposables)
        viewModel.model.map { it.avatar }.distinctUntilChanged().subscribe {
            findViewById<SimpleDraweeView>(R.id.avatar).setImageURI(Uri.fromFile(File(it)), findViewById<SimpleDraweeView>(R.id.avatar))
        }.addTo(disposables)
        viewModel.model.map { it.description.length }.distinctUntilChanged().subscribe {
            findViewById<TextView>(R.id.descriptionNumber).text = "$it/1000"
        }.addTo(disposables)

        // For steps 0 to 3, Skip appears only when the matching config flag equals "1". Step 4
        // always shows it. Step 5 makes it INVISIBLE, which keeps its layout space. Any other step
        // value leaves visibility unchanged.
        viewModel.model.map { it.step }.distinctUntilChanged().subscribe {
            findViewById<TextView>(R.id.skip).apply {
                when (it) {
                    0 -> visibility = if (SudyApplication.getConfig().lookingfor_is_skip == "1") View.VISIBLE else View.GONE
                    1 -> visibility = if (SudyApplication.getConfig().height_is_skip == "1") View.VISIBLE else View.GONE
                    2 -> visibility = if (SudyApplication.getConfig().eyecolor_is_skip == "1") View.VISIBLE else View.GONE
                    3 -> visibility = if (SudyApplication.getConfig().live_is_skip == "1") View.VISIBLE else View.GONE
                    4 -> visibility = View.VISIBLE
                    5 -> visibility = View.INVISIBLE
                }
            }
        }.addTo(disposables)

        // Picks one progress image per step, from 0 to 5.
        viewModel.model.map { it.step }.distinctUntilChanged().subscribe {
            findViewById<ImageView>(R.id.progress).run {
                when (it) {
                    0 -> setImageResource(R.mipmap.loading_gif_1_0149)
                    1 -> setImageResource(R.mipmap.loading_gif_2_0149)
                    2 -> setImageResource(R.mipmap.loading_gif_3_0149)
                    3 -> setImageResource(R.mipmap.loading_gif_4_0149)
                    4 -> setImageResource(R.mipmap.loading_gif_5_0149)
                    5 -> setImageResource(R.mipmap.loading_gif_6_0149)
                }
            }
        }.addTo(disposables)

        // Moves the decorative images for each step. Margins are given in dp and converted to
        // pixels, and negative values push an image partly past the screen edge: at step 0, for
        // example, the left image sits 36dp beyond the left edge. At step 4 the left image is
        // hidden, so params1 is left as the previous step set it.
        viewModel.model.map { it.step }.distinctUntilChanged().subscribe {
            val leftImage = findViewById<ImageView>(R.id.leftImage)
            val rightImage = findViewById<ImageView>(R.id.rightImage)
            val rightImage2 = findViewById<ImageView>(R.id.rightImage2)
            val params1 = leftImage.layoutParams as RelativeLayout.LayoutParams
            val params2 = rightImage.layoutParams as RelativeLayout.LayoutParams
            when (it) {
                0 -> {
                    leftImage.visibility = View.VISIBLE
                    rightImage.visibility = View.VISIBLE
                    rightImage2.visibility = View.GONE
                    leftImage.setImageResource(R.mipmap.ic_register_sudy_1)
                    rightImage.setImageResource(R.mipmap.ic_register_sudy_2)
                    params1.leftMargin = (-36).dp.toInt()
                    params1.topMargin = 180.dp.toInt()
                    params2.rightMargin = (-46).dp.toInt()
                    params2.topMargin = 120.dp.toInt()
                }
                1 -> {
                    leftImage.visibility = View.VISIBLE
                    rightImage.visibility = View.VISIBLE
                    rightImage2.visibility = View.GONE
                    leftImage.setImageResource(R.mipmap.ic_register_sudy_1)
                    rightImage.setImageResource(R.mipmap.ic_register_user)
                    params1.leftMargin = (-36).dp.toInt()
                    params1.topMargin = 120.dp.toInt()
                    params2.rightMargin = (-66).dp.toInt()
                    params2.topMargin = 120.dp.toInt()
                }
                2 -> {
                    leftImage.visibility = View.VISIBLE
                    rightImage.visibility = View.VISIBLE
                    rightImage2.visibility = View.GONE
                    leftImage.setImageResource(R.mipmap.ic_register_note)
                    rightImage.setImageResource(R.mipmap.ic_register_sudy_2)
                    params1.leftMargin = (-56).dp.toInt()
                    params1.topMargin = 160.dp.toInt()
                    params2.rightMargin = (-36).dp.toInt()
                    params2.topMargin = 140.dp.toInt()
                }
                3 -> {
                    leftImage.visibility = View.VISIBLE
                    rightImage.visibility = View.VISIBLE
                    rightImage2.visibility = View.GONE
                    leftImage.setImageResource(R.mipmap.ic_register_sudy_1)
                    rightImage.setImageResource(R.mipmap.ic_register_home)
                    params1.leftMargin = (-36).dp.toInt()
                    params1.topMargin = 160.dp.toInt()
                    params2.rightMargin = (-66).dp.toInt()
                    params2.topMargin = 180.dp.toInt()
                }
                4 -> {
                    leftImage.visibility = View.GONE
                    rightImage.visibility = View.VISIBLE
                    rightImage2.visibility = View.VISIBLE
                    rightImage.setImageResource(R.mipmap.ic_register_sudy_2)
                    params2.rightMargin = (-26).dp.toInt()
                    params2.topMargin = 80.dp.toInt()
                }
                5 -> {
                    leftImage.visibility = View.GONE
                    rightImage.visibility = View.GONE
                    rightImage2.visibility = View.GONE
                }
            }
            // Assigning the params back makes the views lay out again with the changed margins.
            leftImage.layoutParams = params1
            rightImage.layoutParams = params2
        }.addTo(disposables)

        // Reacts only to the first non-empty coins value because of take(1). The dialog opens only
        // when that value parses as an integer above zero; non-numeric or zero values are ignored.
        viewModel.model.map { it.coins }.distinctUntilChanged().filter { it.isNotEmpty() }.take(1).map { it.toString() }.subscribe {
            it.toIntOrNull()?.let { coins ->
                if (coins > 0) {
                    DialogBuilder(this@EditOtherInfoActivity, coins).show()
                }
            }
        }.addTo(disposables)
        // show the loading dialog while a request runs
        viewModel.model.map { it.loading }.distinctUntilChanged().subscribe {
            // The dialog follows the model's loading flag and is dismissed as soon as it turns
            // false.
            if (it) loadingDialog.show() else loadingDialog.dismiss()
        }.addTo(disposables)

        // skip(1) drops the current text that textChanges emits on subscription, so only real
        // edits send DateSelected. Each edit also clears the warning icon on the date title.
        findViewById<MultiLineDoneEditText>(R.id.date).textChanges().map { it.toString() }.skip(1).map(::DateSelected).doOnNext {
            setTitleEnable(findViewById<TextView>(R.id.dateTitle), true)
        }.bindTo(viewModel.actions()).addTo(disposables)

        // Sends the new index (i2), not the label; the label is only looked up when restoring.
        findViewById<NumberPicker>(R.id.heightPicker).setOnValueChangedListener { _, _, i2 -> viewModel.actions().onNext(HeightSelected(i2)) }

        //keyboard scroll
        Observable.merge(
                findViewById<MultiLineDoneEditText>(R.id.date).clicks().map { 1 },
                findViewById<MultiLineDoneEditText>(R.id.description).clicks().map { 2 }).delay(250, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    // Taps on the date field emit 1 and on the description emit 2. delay moves
                    // work off the main thread, so observeOn brings the scroll back to it. The
                    // scroll runs 250 ms after the tap, and 10000 is a large offset that
                    // ScrollView clamps to its bottom.
                    if (it == 1) findViewById<ScrollView>(R.id.lookingScrollView).scrollTo(0, 10000) else findViewById<ScrollView>(R.id.avatarScrollView).scrollTo(0, 10000)
                }.addTo(disposables)

        Observable.merge(findViewById<RelativeLayout>(R.id.avatarLayout).touches(), findViewById<LinearLayout>(R.id.lookingLayout).touches())
                .filter { it.action == MotionEvent.ACTION_DOWN }
                .subscribe {
                    // Filtering on ACTION_DOWN hides the keyboard once per gesture, not on every
                    // move event.
                    KeyboardUtils.hide(this@EditOtherInfoActivity, findViewById<TwoWayViewFlipper>(R.id.viewFlipper))
                }.addTo(disposables)

        findViewById<TextView>(R.id.skip).clicks().subscribe {
            // Skip goes straight to next(true), with none of the per-step checks the Next button
            // makes.
            next(true)
        }.addTo(disposables)
        findViewById<TextView>(R.id.next).clicks().subscribe {
            KeyboardUtils.hide(this@EditOtherInfoActivity, findViewById<TwoWayViewFlipper>(R.id.viewFlipper))
            // Each step checks its required fields in order; the first empty one is marked and the
            // step does not advance. Only one field is marked per tap. For example, at step 0 with
            // both looking and date empty, only the looking title gets the icon. Step 2 marks its
            // fields with hint colour c1 instead of a title icon.
            when (viewModel.currentModel().step) {
                0 -> when {
                    viewModel.currentModel().looking.trim().isEmpty() -> setTitleEnable(findViewById<TextView>(R.id.lookingTitle), false)
                    viewModel.currentModel().date.trim().isEmpty() -> setTitleEnable(findViewById<TextView>(R.id.dateTitle), false)
                    else -> next(false)
                }
                1 -> if (viewModel.currentModel().bodyType.trim().isEmpty()) {
                    setTitleEnable(findViewById<TextView>(R.id.bodyTitle), false)
                } else {
                    next(false)
                }
                2 -> when {
                    viewModel.currentModel().hairColor.trim().isEmpty() -> findViewById<TextView>(R.id.hairColor).setHintTextColor(R.color.c1.color)
                    viewModel.currentModel().eyeColor.trim().isEmpty() -> findViewById<TextView>(R.id.eyeColor).setHintTextColor(R.color.c1.color)
                    viewModel.currentModel().ethnicity.trim().isEmpty() -> findViewById<TextView>(R.id.ethnicity).setHintTextColor(R.color.c1.color)
                    else -> next(false)
                }
                3 -> if (viewModel.currentModel().live.trim().isEmpty()) {
                    setTitleEnable(findViewById<TextView>(R.id.liveTitle), false)
                } else {
                    next(false)
                }
                4 -> when {
                    viewModel.currentModel().smoking.trim().isEmpty() -> setTitleEnable(findViewById<TextView>(R.id.smokingTitle), false)
                    viewModel.currentModel().drinking.trim().isEmpty() -> setTitleEnable(findViewById<TextView>(R.id.drinkingTitle), false)
                    else -> next(false)
                }
                // The photo step is the only one whose failure is reported with a toast.
                5 -> if (viewModel.currentModel().avatar.isEmpty()) {
                    ToastUtils.showToast(findViewById<CoordinatorLayout>(R.id.mainLayout), R.string.please_upload_your_photo)
                } else {
                    next(false)
                }
            }
        }.addTo(disposables)

        findViewById<ImageView>(R.id.back).clicks().subscribe {
            // Step 0 closes the screen. Otherwise the flipper page and the model step go back
            // together, so the visible page keeps matching step.
            if (this@EditOtherInfoActivity.viewModel.currentModel().step == 0) {
                this@EditOtherInfoActivity.finish()
            } else {
                findViewById<TwoWayViewFlipper>(R.id.viewFlipper).showPrevious()
                this@EditOtherInfoActivity.viewModel.actions().onNext(PreviousStep)
            }
            KeyboardUtils.hide(this@EditOtherInfoActivity, findViewById<TwoWayViewFlipper>(R.id.viewFlipper))
        }.addTo(disposables)

        // The list dialog emits the chosen position, and getArrayItem turns it into the stored
        // string. The hint colour returns to c3, which undoes the c1 mark made when the Next
        // button found the field empty. Eye colour and ethnicity below work the same way.
        findViewById<TextView>(R.id.hairColor).clicks().flatMap { ListDialog.list(this@EditOtherInfoActivity, R.array.hair_color) }.map { getArrayItem(R.array.hair_color, it) }.map(::HairColorOption).doOnNext {
            findViewById<TextView>(R.id.hairColor).setHintTextColor(R.color.c3.color)
        }.bindTo(viewModel.actions()).addTo(disposables)

        findViewById<TextView>(R.id.eyeColor).clicks().flatMap { ListDialog.list(this@EditOtherInfoActivity, R.array.eye_color) }.map { getArrayItem(R.array.eye_color, it) }.map(::EyeColorOption).doOnNext {
            findViewById<TextView>(R.id.eyeColor).setHintTextColor(R.color.c3.color)
        }.bindTo(viewModel.actions()).addTo(disposables)

        findViewById<TextView>(R.id.ethnicity).clicks().flatMap { ListDialog.list(this@EditOtherInfoActivity, R.array.ethnicity) }.map { getArrayItem(R.array.ethnicity, it) }.map(::EthnicityOption).doOnNext {
            findViewById<TextView>(R.id.ethnicity).setHintTextColor(R.color.c3.color)
        }.bindTo(viewModel.actions()).addTo(disposables)

        // The picker dialog opens only after the imagePermission stream lets the click through.
        findViewById<SimpleDraweeView>(R.id.avatar).clicks().imagePermission(this).subscribe {
            imagePicker.showDialog()
        }.addTo(disposables)

        // skip(1) works as it does for the date field, but this stream clears no title icon.
        findViewById<MultiLineDoneEditText>(R.id.description).textChanges().map { it.toString() }.skip(1).map(::SetDescription).bindTo(viewModel.actions()).addTo(disposables)

        findViewById<SeekBar>(R.id.children).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
                // i stays within 0..3 because max is 3, so the array index is always in range.
                viewModel.actions().onNext(ChildrenSelected(arrayOf("0", "1", "2", "3+")[i]))
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // EMPTY METHOD
            }
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // EMPTY METHOD
            }
        })

        // When a LoginDoneEvent arrives, the screen routes on the current user. baby() users go to
        // AddContactInfoActivity; others go to MainActivity with "loading" set to false. Either
        // way this activity finishes. With no current user, nothing happens.
        RxBus.getInstance().toObservable(LoginDoneEvent::class.java).subscribe {
            currentUser?.let {
                if (it.baby()) {
                    startActivity(Intent(this, AddContactInfoActivity::class.java))
                    finish()
                } else {
                    startActivity(Intent(this, MainActivity::class.java).apply {
                        putExtra("loading", false)
                    })
                    finish()
                }
            }
        }.addTo(disposables)

        // post delays the focus request until the view is attached and laid out.
        findViewById<MultiLineDoneEditText>(R.id.date).post {
            findViewById<MultiLineDoneEditText>(R.id.date).requestFocus()
            findViewById<MultiLineDoneEditText>(R.id.date).requestFocusFromTouch()
        }

    }

    /**
     * There are six pages, indexed 0..5, so the flipper advances only up to step 4. At step 5,
     * only NextStep is sent, carrying the activity and the skip flag. Example: from step 4 the
     * flipper shows page 5 and NextStep is sent.
     */
    private fun next(skip: Boolean) {
        if (viewModel.currentModel().step <= 4) {
            findViewById<TwoWayViewFlipper>(R.id.viewFlipper).showNext()
        }
        viewModel.actions().onNext(NextStep(this@EditOtherInfoActivity, skip))
        KeyboardUtils.hide(this@EditOtherInfoActivity, findViewById<TwoWayViewFlipper>(R.id.viewFlipper))
    }

    /**
     * Calls super first, then lets the picker handle its own results.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        imagePicker.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Mirrors the on-screen back button: leave at step 0, otherwise step back both the page and
     * the model.
     */
    override fun onBackPressed() {
        if (viewModel.currentModel().step == 0) {
            super.onBackPressed()
        } else {
            findViewById<TwoWayViewFlipper>(R.id.viewFlipper).showPrevious()
            viewModel.actions().onNext(PreviousStep)
        }
        KeyboardUtils.hide(this@EditOtherInfoActivity, findViewById<TwoWayViewFlipper>(R.id.viewFlipper))
    }

    /**
     * A null file is ignored. The absolute path is stored, and the avatar binding renders it
     * through Uri.fromFile.
     */
    override fun onImageSelected(file: File?) {
        file?.let { viewModel.actions().onNext(ImageSelectedEvent(it.absolutePath)) }
    }

    /**
     * Checks the tag whose text equals s and unchecks every other tag, which gives single choice
     * per group. The matching index fetches the value from the resource array, so the stored
     * string comes from getArrayItem, not from the shown text. For example, tapping the third
     * smoking tag sends SmokingOption(getArrayItem(R.array.smoking, 2)). A group not listed in the
     * when sends nothing.
     */
    private fun selectTagFrom(s: String, viewGroup: ViewGroup) {
        (0 until viewGroup.childCount).map { viewGroup.getChildAt(it) }.filterIsInstance<TagGroup.TagView>().forEachIndexed { index, tagView ->
            tagView.setChecked(s == tagView.text.toString())
            if (s == tagView.text.toString()) {
                when (viewGroup) {
                    findViewById<TagGroup>(R.id.lookingGroup) -> {
                        viewModel.actions().onNext(LookingForOption(getArrayItem(R.array.looking_for, index)))
                        setTitleEnable(findViewById<TextView>(R.id.lookingTitle), true)
                    }
                    findViewById<TagGroup>(R.id.bodyTypeGroup) -> {
                        viewModel.actions().onNext(BodyTypeOption(getArrayItem(R.array.body_type, index)))
                        setTitleEnable(findViewById<TextView>(R.id.bodyTitle), true)
                    }
                    findViewById<TagGroup>(R.id.liveGroup) -> {
                        viewModel.actions().onNext(LiveStatusOption(getArrayItem(R.array.live, index)))
                        setTitleEnable(findViewById<TextView>(R.id.liveTitle), true)
                    }
                    findViewById<TagGroup>(R.id.smokingGroup) -> {
                        viewModel.actions().onNext(SmokingOption(getArrayItem(R.array.smoking, index)))
                        setTitleEnable(findViewById<TextView>(R.id.smokingTitle), true)
                    }
                    findViewById<TagGroup>(R.id.drinkingGroup) -> {
                        viewModel.actions().onNext(DrinkingOption(getArrayItem(R.array.drinking, index)))
                        setTitleEnable(findViewById<TextView>(R.id.drinkingTitle), true)
                    }
                }
            }
        }
    }

    /**
     * An empty cached value leaves the group's tags as they are. Otherwise each tag is checked
     * only if its index maps to s through the same array lookup selectTagFrom used when storing
     * it.
     */
    private fun restoreTags(s: String, viewGroup: ViewGroup) {
        val views = if (s.isNotEmpty()) (0 until viewGroup.childCount).map { viewGroup.getChildAt(it) } else emptyList<View>()

        views.filterIsInstance<TagGroup.TagView>().forEachIndexed { index, tagView ->
            when (viewGroup) {
                findViewById<TagGroup>(R.id.lookingGroup) -> tagView.setChecked(s == getArrayItem(R.array.looking_for, index))
                findViewById<TagGroup>(R.id.bodyTypeGroup) -> tagView.setChecked(s == getArrayItem(R.array.body_type, index))
                findViewById<TagGroup>(R.id.liveGroup) -> tagView.setChecked(s == getArrayItem(R.array.live, index))
                findViewById<TagGroup>(R.id.smokingGroup) -> tagView.setChecked(s == getArrayItem(R.array.smoking, index))
                findViewById<TagGroup>(R.id.drinkingGroup) -> tagView.setChecked(s == getArrayItem(R.array.drinking, index))
            }
        }
    }

    // Reads the array through DeviceUtils' resources, then puts the current locale back
    private fun getArrayItem(resId: Int, index: Int): String {
        // The array is read fresh on every call. index must lie within that array.
        val locale = resources.configuration.locale
        val strings = DeviceUtils.getResources(resources).getStringArray(resId)
        DeviceUtils.setResources(resources, locale)
        return strings[index]
    }

    /**
     * The cache is cleared when there is no user or the user's type is non-empty. When the user's
     * type is null or empty, the current model is kept so the next visit can restore it. For
     * example, a user whose type is "" leaving at step 3 keeps answers for steps 0 to 2.
     */
    override fun onDestroy() {
        when {
            currentUser != null -> {
                when {
                    currentUser!!.type != null -> {
                        if (currentUser!!.type.isNotEmpty()) OtherInfoViewModel.cache = null else OtherInfoViewModel.cache = viewModel.currentModel()
                    }
                    else -> {
                        OtherInfoViewModel.cache = viewModel.currentModel()
                    }
                }
            }
            else -> {
                OtherInfoViewModel.cache = null
            }
        }
        super.onDestroy()
    }

    /**
     * Disabling a title adds the input icon at its start, and enabling removes it. setBounds is
     * needed because setCompoundDrawables draws nothing without bounds, unlike the
     * WithIntrinsicBounds variant.
     */
    private fun setTitleEnable(view: TextView, enable: Boolean) {
        view.isEnabled = enable
        if (!enable) {
            R.mipmap.ic_register_input.drawable.apply {
                setBounds(0, 0, minimumWidth, minimumHeight)
                view.setCompoundDrawables(this, null, null, null)
            }
        } else {
            view.setCompoundDrawables(null, null, null, null)
        }
    }

}
