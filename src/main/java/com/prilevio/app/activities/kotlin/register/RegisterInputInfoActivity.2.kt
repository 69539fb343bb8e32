package com.prilevio.app.activities.kotlin.register

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.belnovia.AutoDisposer
import com.belnovia.EventBinder
import com.jakewharton.rxbinding2.widget.textChanges
import com.prilevio.app.R
import com.prilevio.app.dialogs.kotlin.AvatarWindow
import com.prilevio.app.utils.AppSession
import com.prilevio.app.utils.FeatureFlags
import com.prilevio.app.utils.KeyboardUtils
import com.prilevio.app.utils.kotlin.ActivityEvent
import com.prilevio.app.utils.kotlin.GreetingInput
import com.prilevio.app.utils.kotlin.OccupationInput
import com.prilevio.app.utils.kotlin.PageSelectedEvent
import com.prilevio.app.utils.kotlin.UserSession
import com.prilevio.app.utils.kotlin.UsernameInput
import com.prilevio.app.views.MultiLineDoneEditText
import com.prilevio.app.views.kotlin.TwoWayViewFlipper

class RegisterInputInfoActivity : Activity() {

    private inner class BindingConfig : (EventBinder) -> Unit {
        override fun invoke(b: EventBinder) {
            b.viewEvent {
                observable(ButtonClick())
                binding(BirthdayBindings())
                binding(LocationBindings())
                binding(IncomeBindings())

                binding {
                    view(findViewById<TextView>(R.id.next))
                    action { _ ->
                        when (presenter.state.step) {
                            // Each step's values are recorded before any page change or finish, so
                            // the last step is recorded too.
                            0 -> FeatureFlags.recordStepOne(presenter.state.stepOneFirst, presenter.state.stepOneSecond, presenter.state.stepOneThird,
                                    presenter.state.stepOneFourth, presenter.state.stepOneFifth, presenter.state.stepOneSixth)
                            1 -> FeatureFlags.recordStepTwo(presenter.state.stepTwoValue)
                            else -> FeatureFlags.recordStepThree(presenter.state.username, presenter.state.occupation, presenter.state.greetingWords)
                        }

                        // Steps 0 and 1 advance the flipper; the last step finishes registration
                        if (presenter.state.step < 2) {
                            findViewById<TwoWayViewFlipper>(R.id.viewFlipper).showNext()
                            if (presenter.state.step == 1) {
                                // Leaving step 1 opens the username page; the 250 ms delay moves
                                // focus after showNext has already run.
                                findViewById<EditText>(R.id.username).postDelayed(UsernameFocusRunnable(), 250)
                            }

                            // state.step still holds the page just left, so step + 1 is the index
                            // now shown; for example, leaving step 0 publishes 1.
                            presenter.events.onNext(PageSelectedEvent(presenter.state.step + 1))
                        } else if (UserSession.currentUser() == null) {
                            // The greeting field is on the last page, so hiding the keyboard from
                            // it clears it before leaving.
                            KeyboardUtils.hideKeyboard(this@RegisterInputInfoActivity, findViewById<MultiLineDoneEditText>(R.id.greetingWords))
                            // Any earlier avatar window is dismissed first, so repeated taps never
                            // stack two windows.
                            avatarWindow?.dismiss()
                            avatarWindow = AvatarWindow(this@RegisterInputInfoActivity)
                            // The flag value is stored before the window's results are subscribed.
                            AppSession.put(AppSession.featureFlagKey(), FeatureFlags.isEnabled())
                            avatarWindow?.results()?.b(InputChangeEmitter())?.subscribe()
                                    ?.let {
                                        AutoDisposer.addTo(it, disposables)
                                    }
                        } else if (UserSession.currentUser() != null) {
                            KeyboardUtils.hideKeyboard(this@RegisterInputInfoActivity, findViewById<MultiLineDoneEditText>(R.id.greetingWords))
                            presenter.events.onNext(ActivityEvent(this@RegisterInputInfoActivity))
                        }
                    }
                }
            }

            b.viewEvent {
                observable {
                    // textChanges emits the current text as soon as it is subscribed, so skip(1)
                    // drops that value and only real edits reach the inputs.
                    textChanges().skip(1)
                            .map { it.toString() }
                }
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
