package com.prilevio.app.activities.kotlin.login

import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.jakewharton.rxbinding2.view.clicks
import com.prilevio.app.R
import com.prilevio.app.utils.KeyboardUtils
import com.prilevio.app.utils.kotlin.DateValue
import com.prilevio.app.utils.kotlin.FlipEvent
import com.prilevio.app.utils.kotlin.PendingResult
import com.prilevio.app.utils.kotlin.ProfileResult
import com.prilevio.app.utils.kotlin.SetupResult
import com.prilevio.app.views.ScrollableDataPicker
import com.prilevio.app.views.kotlin.TwoWayViewFlipper
import io.reactivex.Observable

class EditInfoActivity {
    object InputActionFactory : (String) -> InputAction {
        override fun invoke(p1: String): InputAction = InputAction(p1)
    }

    object StepActionFactory : (String) -> StepAction {
        override fun invoke(p1: String): StepAction = StepAction(p1)
    }

    object FieldActionFactory : (String) -> FieldAction{
        override fun invoke(p1: String): FieldAction = FieldAction(p1)
    }

    object SetupMapper : (Unit) -> SetupResult {
        /**
         * Every Unit maps to the same SetupResult object.
         */
        override fun invoke(receiver: Unit): SetupResult = SetupResult
    }

    object ProfileMapper : (Unit) -> ProfileResult {
        override fun invoke(receiver: Unit): ProfileResult = ProfileResult
    }

    object PendingMapper : (Unit) -> PendingResult {
        override fun invoke(receiver: Unit): PendingResult = PendingResult
    }

    inner class BackVisibilityUpdater : (Unit) -> FlipEvent {
        override fun invoke(receiver: Unit): FlipEvent {
            with (receiver) {
                val back = findViewById<ImageView>(R.id.back)
                val male = findViewById<TextView>(R.id.male)
                // The first page is taken to be the direct parent of the male view.
                val firstView = male.parent as View
                // Hide the back button while the first page is showing
                back.visibility =
                    if (firstView == findViewById<TwoWayViewFlipper>(R.id.viewFlipper).getCurrentView()
                    ) View.INVISIBLE else View.VISIBLE
                // This always returns FlipEvent(0), whichever visibility was set.
                return FlipEvent(0)
            }
        }
    }

    inner class BackButtonClicks : (View) -> Observable<Unit> {
        override fun invoke(receiver: View): Observable<Unit> = clicksBackButton(receiver)

        private fun clicksBackButton(receiver: View): Observable<Unit> {
            with (receiver) {
                return clicks()
                    .doOnNext {
                        // This is qualified so the lookup runs on the activity, not on the clicked
                        // view that with() makes the receiver.
                        val back = this@EditInfoActivity.findViewById<ImageView>(R.id.back)
                        // The back button is made visible on every click, before the click goes
                        // downstream.
                        back.visibility = View.VISIBLE
                    }
            }
        }
    }

    inner class BirthdayNextBinder : (com.belnovia.ActionBinding<Unit, View>) -> Unit {
        override fun invoke(receiver: com.belnovia.ActionBinding<Unit, View>) {
            bindBirthdayNext(receiver)
        }

        private fun bindBirthdayNext(receiver: com.belnovia.ActionBinding<Unit, View>) {
            with (receiver) {
                view(findViewById<TextView>(R.id.birthdayNext))
                action {
                    val picker = findViewById<ScrollableDataPicker>(R.id.birthday)
                    // The date is read from the picker's current year, month and day each time
                    // this block runs.
                    DateValue(picker.year, picker.month, picker.dayOfMonth)
                }
            }
        }
    }

    inner class InputsBinder : (com.belnovia.ModelBinding<EditInfoModel>) -> Unit {
        override fun invoke(receiver: com.belnovia.ModelBinding<EditInfoModel>) {
            bindInputs(receiver)
        }

        private fun bindInputs(receiver: com.belnovia.ModelBinding<EditInfoModel>) {
            with (receiver) {
                property { bindFields(receiver) }
                property {
                    setTransformer { distinctUntilChanged() }
                    addAction {
                        // Only statuses 0 and 1 get through. 0 moves back one page. 1 either moves
                        // forward or leaves for EditOtherInfoActivity.
                        setTransformer { filter { it == 0 || it == 1 } }
                        setSelector { flipperStatus }
                        setBehavior {
                            if (it == 0) {
                                val flipper = findViewById<TwoWayViewFlipper>(R.id.viewFlipper)
                                val flippedView = flipper.getCurrentView()
                                // This checks the page being left, before showPrevious runs.
                                // Leaving the page that holds straight hides the back button.
                                // Every other backward flip leaves the back button as it is.
                                val isNewProfile = flippedView.findViewById<View>(com.ixbeno.R.id.straight) != null
                                if (isNewProfile) {
                                    val back = findViewById<ImageView>(R.id.back)
                                    back.visibility = View.INVISIBLE
                                }
                                findViewById<TwoWayViewFlipper>(R.id.viewFlipper).showPrevious()
                            } else {
                                // On the page holding username, moving forward starts
                                // EditOtherInfoActivity. The flipper stays where it is.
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
                                    findViewById<TwoWayViewFlipper>(R.id.viewFlipper).showNext()
                                    // Bring up the keyboard for the new page's input after a short delay
                                    Handler().postDelayed(
                                        {
                                            // The flipper is looked up again inside the delayed
                                            // block. That way the page checked is the one showing
                                            // 250 ms after showNext, not the one before it.
                                            val flipper =
                                                findViewById<TwoWayViewFlipper>(R.id.viewFlipper)
                                            val flippedView = flipper.getCurrentView()
                                            val hasFocusView = flippedView.findViewById<View>(
                                                com.ixbeno.R.id.occupation
                                            ) != null
                                            // The occupation page takes priority. Otherwise the
                                            // keyboard opens only for a page with username, and
                                            // any other page gets no keyboard.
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
                            // This is emitted after either branch, even when another activity was
                            // started instead of a flip. The value 2 falls outside the 0/1 filter
                            // above.
                            viewModel.actions().onNext(FlipEvent(2))
                        }
                    }
                }
            }
        }
    }
}
