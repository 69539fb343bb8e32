/*
 * Drives a multi-page form inside a ViewFlipper where the user picks profile attributes and enters
 * a date, and sends each choice to AddInfoViewModel as an action. initialize wires the tag groups
 * and the Next and Back controls. Those controls and the system back press share pageIndex, which
 * tracks the visible page, and lastClickTime, which debounces taps. initListeners does two jobs:
 * it writes view-model state back into the text fields, and it closes the screen when the state
 * reports finished or a GoToLogin bus event arrives. Pressing Next on the last page sends
 * VoidEvent instead of advancing.
 */
package com.prilevio.app.activities.kotlin.register

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.belnovia.bindModel
import com.belnovia.bindEvents
import com.belnovia.AutoDisposer
import com.belnovia.ActionSink
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItems
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.text
import com.jakewharton.rxbinding2.widget.textChanges
import com.prilevio.app.R
import com.prilevio.app.activities.kotlin.BaseActivity
import com.prilevio.app.activities.kotlin.login.BodyTypeOption
import com.prilevio.app.activities.kotlin.login.ChildrenSelected
import com.prilevio.app.activities.kotlin.login.DateSelected
import com.prilevio.app.activities.kotlin.login.DrinkingOption
import com.prilevio.app.activities.kotlin.login.EthnicityOption
import com.prilevio.app.activities.kotlin.login.EyeColorOption
import com.prilevio.app.activities.kotlin.login.HairColorOption
import com.prilevio.app.activities.kotlin.login.HeightSelected
import com.prilevio.app.activities.kotlin.login.LiveStatusOption
import com.prilevio.app.activities.kotlin.login.LookingForOption
import com.prilevio.app.activities.kotlin.login.SmokingOption
import com.prilevio.app.bus.events.GoToLogin
import com.ixbeno.content.response.User
import com.prilevio.app.utils.AppSession
import com.prilevio.app.utils.KeyboardUtils
import com.prilevio.app.utils.kotlin.Choices
import com.prilevio.app.utils.kotlin.VoidEvent
import com.prilevio.app.utils.kotlin.ex.RxBus
import com.prilevio.app.utils.kotlin.ex.UserSession
import com.prilevio.app.views.TagGroup
import kotlinx.android.synthetic.main.activity_add_info.*

class AddInfoActivity : BaseActivity<AddInfoViewModel, AddInfoState>() {

    override val layoutId = R.layout.activity_add_info
    override val viewModel = AddInfoViewModel()
    override fun initialize(savedInstanceState: Bundle?) {
        //set up live status
        findViewById<TagGroup>(R.id.liveStatus).apply {
            // Each tapped tag's position is used as an index into the matching ChoiceLists values.
            // The string array and the value list must therefore have the same order and length.
            setupTagGroup(this, UserSession.stringArray(R.array.live)) { LiveStatusOption(Choices.ChoiceLists.liveStatusValues()[it]) }
        }

        //set up looking for
        findViewById<TagGroup>(R.id.lookingFor).apply {
            setupTagGroup(this, UserSession.stringArray(R.array.looking_for)) { LookingForOption(Choices.ChoiceLists.lookingForValues()[it]) }
        }

        //set up body type
        findViewById<TagGroup>(R.id.bodyType).apply {
            setupTagGroup(this, UserSession.stringArray(R.array.body_type)) { BodyTypeOption(Choices.ChoiceLists.bodyTypeValues()[it]) }
        }

        //set up hair color
        findViewById<TagGroup>(R.id.hairColor).apply {
            setupTagGroup(this, UserSession.stringArray(R.array.hair_color)) { HairColorOption(Choices.ChoiceLists.hairColorValues()[it]) }
        }

        //set up eye color
        findViewById<TagGroup>(R.id.eyeColor).apply {
            setupTagGroup(this, UserSession.stringArray(R.array.eye_color)) { EyeColorOption(Choices.ChoiceLists.eyeColorValues()[it]) }
        }

        //set up drinking status
        findViewById<TagGroup>(R.id.drinking).apply {
            setupTagGroup(this, UserSession.stringArray(R.array.drinking)) { DrinkingOption(Choices.ChoiceLists.drinkingValues()[it]) }
        }

        //set up smoking status
        findViewById<TagGroup>(R.id.smoking).apply {
            setupTagGroup(this, UserSession.stringArray(R.array.smoking)) { SmokingOption(Choices.ChoiceLists.smokingValues()[it]) }
        }

        //set up next button events
        findViewById<TextView>(R.id.next).apply {
            // Taps within 180 ms of the last accepted Next, Back or back press are dropped. For
            // example, with the last tap at 1000 ms, a tap at 1150 is ignored and a tap at 1181 is
            // accepted.
            clicks()
                .filter { System.currentTimeMillis() - lastClickTime > 180 }
                .subscribe {
                    lastClickTime = System.currentTimeMillis()

                    // With four pages (indices 0 to 3), Next from page 2 flips to page 3. That is
                    // the last page, so the keyboard is opened. Next on page 3 sends VoidEvent
                    // instead.
                    if (pageIndex < viewFlipper.childCount - 1) {
                        viewFlipper.showNext()
                        pageIndex++
                        if (pageIndex == viewFlipper.childCount - 1) {
                            // Moves the cursor to the end of any existing date text so typing
                            // continues after it.
                            fun showSoftKey() {
                                date.setSelection(date.text.toString().length)
                                KeyboardUtils.showKeyboard(this@AddInfoActivity, date)
                            }

                            // The keyboard is opened 250 ms after the flip rather than in the same
                            // click handler.
                            date.postDelayed({ showSoftKey() }, 250L)
                        }
                    } else {
                        // Completion is not handled here. The view model reports it back through
                        // isFinished, which initListeners turns into finish().
                        viewModel.actions().onNext(VoidEvent)
                    }
                }
                .let { AutoDisposer.addTo(it, disposables) }
        }

        //set up back button events
        findViewById<ImageView>(R.id.back).apply {
            setOnClickListener {
                // Same debounce and paging as onBackPressed, except that on page 0 this calls
                // finish() directly.
                if (System.currentTimeMillis() - lastClickTime > 180) {
                    lastClickTime = System.currentTimeMillis()

                    if (pageIndex > 0) {
                        pageIndex--
                        viewFlipper.showPrevious()
                    } else {
                        finish()
                    }
                }
            }
        }

        val user: User? = UserSession.currentUser()
        // Stores the current user's isDaddy under addInfoKey. If there is no current user, null is
        // stored.
        AppSession.put(AppSession.addInfoKey(), user?.isDaddy)
    }

    override fun initListeners() {
        // state -> views
        AutoDisposer.addTo(viewModel.bindModel {
            property<String> {
                // Skips rebinding a text view when the selected string has not changed.
                setTransformer { distinctUntilChanged() }

                addAction {
                    setSelector { children }
                    behavior = children.text()
                }

                addAction {
                    setSelector { height }
                    behavior = height.text()
                }

                addAction {
                    // The stored ethnicity value is converted to a display name before it is
                    // shown.
                    setSelector { Choices.ChoiceLists.ethnicityName(ethnicity) }
                    behavior = ethnicity.text()
                }
            }

            property<Boolean> {
                // Only true values pass, so finish() runs once isFinished turns true and false
                // emissions are ignored.
                setTransformer { filter { it } }

                addAction {
                    setSelector { isFinished }
                    setBehavior { finish() }
                }
            }
        }, disposables)

        // views -> actions
        AutoDisposer.addTo(viewModel.bindEvents {
            viewEvent<Unit, View> {
                observable { clicks() }

                binding {
                    view(childrenLayout)
                    action {
                        // Children are sent as the label text the user tapped, unlike height and
                        // ethnicity, which are sent by position.
                        MaterialDialog(this@AddInfoActivity)
                            .title(R.string.children)
                            .listItems(R.array.children) { dialog, position, text ->
                                viewModel.actions().onNext(ChildrenSelected(text.toString()))
                            }
                            .show()
                    }
                }

                binding {
                    view(heightLayout)
                    action {
                        MaterialDialog(this@AddInfoActivity)
                            .title(R.string.height)
                            .listItems(R.array.height) { dialog, position, text ->
                                viewModel.actions().onNext(HeightSelected(position))
                            }
                            .show()
                    }
                }

                binding {
                    view(ethnicityLayout)
                    action {
                        // The position is mapped through ethnicityValues, so R.array.ethnicity
                        // must list entries in the same order.
                        MaterialDialog(this@AddInfoActivity)
                            .title(R.string.ethnicity)
                            .listItems(R.array.ethnicity) { dialog, position, text ->
                                viewModel.actions().onNext(EthnicityOption(Choices.ChoiceLists.ethnicityValues()[position]))
                            }
                            .show()
                    }
                }
            }

            viewEvent<String, EditText> {
                // Each keystroke emits the whole field as a String, so DateSelected receives
                // partial input as well as complete dates.
                observable { textChanges().map { it.toString() } }
                actionBinding {
                    view(date)
                    action { DateSelected(this) }
                }
            }
        }, disposables)

        // Closes this screen whenever a GoToLogin event is published on the bus.
        AutoDisposer.addTo(RxBus.observe(GoToLogin::class.java).subscribe { finish() }, disposables)
    }

    // Rapid presses within 180 ms are swallowed. Otherwise a press steps back one page, and only
    // on page 0 does the default handling run.
    override fun onBackPressed() {
        if (System.currentTimeMillis() - lastClickTime > 180) {
            lastClickTime = System.currentTimeMillis()

            if (pageIndex > 0) {
                pageIndex--
                viewFlipper.showPrevious()
            } else {
                super.onBackPressed()
            }
        }
    }

    // Must always match the ViewFlipper's displayed child. Every showNext or showPrevious call is
    // paired with a change to this value.
    var pageIndex = 0
    // Shared by Next, Back and the system back press, so a tap on any one of them debounces the
    // others.
    var lastClickTime = 0L

    // Set up the tag group with the options
    // Since the options are sorted by ChoiceLists, so we good to just get the item by its position
    private fun setupTagGroup(tagGroup: TagGroup, items: Array<String>, onClicked: (index: Int) -> ActionSink) {
        tagGroup.setTags(items.asList(), true)
        tagGroup.setOnTagClickListener { text ->
            val index = items.indexOf(text)
            if (index in items.indices) {
                // Enforces single selection by unchecking every tag before checking the tapped
                // one.
                tagGroup.tagViews.forEach { it.setChecked(false) }
                tagGroup.getTagAt(index).setChecked(true)
                // onClicked builds the option action from the index, and that action is pushed
                // straight to the view model.
                viewModel.actions().onNext(onClicked(index))
            }
        }
    }
}
