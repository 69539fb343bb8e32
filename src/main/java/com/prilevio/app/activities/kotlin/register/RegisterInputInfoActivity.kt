package com.prilevio.app.activities.kotlin.register

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.belnovia.EventBinding
import com.belnovia.ModelBinding
import com.belnovia.ViewModelBinder
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView
import com.prilevio.app.R
import com.prilevio.app.activities.ChooseAddressActivity
import com.prilevio.app.utils.KeyboardUtils
import com.prilevio.app.utils.kotlin.ViewAction
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class BindingStreams(val activity: RegisterInputInfoActivity) : (ModelBinding<RegisterFormState>) -> Unit {

    override fun invoke(receiver: ModelBinding<RegisterFormState>) {
        with(activity) {
            receiver.property(BindInputs(this@BindingStreams))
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
        stream.setTransformer(DistinctInt)
        stream.addAction(BindIntSelection(this))
    }

    companion object DistinctInt : (Observable<Int>) -> Observable<Int> {

        override fun invoke(stream: Observable<Int>): Observable<Int> {
            // Drops consecutive repeats so the step indicator is only redrawn when the step
            // changes; 1, 1, 2 reaches the view as 1, 2.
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
            return state.step
        }
    }

    class ApplyIntValue(private val parent: BindIntSelection) : (Int) -> Unit {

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
            // Drops consecutive repeats so the next button is only toggled when the flag flips;
            // true, true, false reaches the view as true, false.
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

        override fun invoke(enabled: Boolean) {
            with(parent.parent.parent) {
                (with(activity) { findViewById<TextView>(R.id.next) } as TextView).isEnabled = enabled
            }
        }
    }
}

object ClicksStream : (View) -> Observable<Unit> {

    override fun invoke(receiver: View): Observable<Unit> {
        // Each click is turned into Unit so the click handlers can take a Unit argument.
        return RxView.clicks(receiver).map(VoidToUnit)
    }
}

class BindBirthdayClicks(val activity: RegisterInputInfoActivity) : (EventBinding<Unit, View>) -> Unit {

    override fun invoke(receiver: EventBinding<Unit, View>) {
        val layout = with(activity) { findViewById<LinearLayout>(R.id.birthdayLayout) }
        // The clickable view is passed in before the handler that reacts to its clicks.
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
                    // The current country goes along as an extra, and the receiving screen must
                    // read it with this exact key.
                    intent.putExtra("COUNTRY", presenter.currentModel().country)
                    // The chosen address comes back through the activity result with request code
                    // 100, so the result handling must test for this same number.
                    startActivityForResult(intent, 100)
                }
            }
        }
    }
}

class BindIncomeClicks(val activity: RegisterInputInfoActivity) : (EventBinding<Unit, View>) -> Unit {

    override fun invoke(receiver: EventBinding<Unit, View>) {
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

    override fun run() {
        with(activity) {
            // Move the cursor to the end of the username and open the keyboard
            (with(this) { findViewById<EditText>(R.id.username) } as EditText).setSelection((with(this) { findViewById<EditText>(R.id.username) } as EditText).text.toString().length)
            // The keyboard is opened only after the cursor is placed, so it shows with the cursor
            // already at the end.
            KeyboardUtils.showSoftInput(this, with(this) { findViewById<EditText>(R.id.username) } as EditText)
        }
    }
}

class EmitInputChange(private val activity: RegisterInputInfoActivity) : Consumer<ViewAction> {

    override fun accept(action: ViewAction) {
        with(activity) {
            // Every input change is passed on to the presenter in the order it arrives.
            presenter.actions().onNext(action)
        }
    }
}
