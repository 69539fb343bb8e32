package com.prilevio.app.activities.kotlin.login

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.belnovia.c
import com.belnovia.f
import com.belnovia.i
import com.belnovia.recyclerviewmodel.d
import com.belnovia.recyclerviewmodel.j
import com.jakewharton.rxbinding2.widget.RxTextView
import com.prilevio.app.R
import com.prilevio.app.activities.kotlin.BaseActivity
import com.prilevio.app.utils.kotlin.GreetingInput
import com.prilevio.app.utils.kotlin.OccupationInput
import com.prilevio.app.utils.kotlin.UsernameInput
import com.prilevio.app.views.MultiLineDoneEditText
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

class EditInfoActivity: BaseActivity() {

    object NonNullFilter: Predicate<EditInfoModel> {
        /**
         * Models whose daddy is unset are dropped.
         */
        override fun test(t: EditInfoModel): Boolean = t.daddy != null
    }
    object BooleanMapper: Function<EditInfoModel, Boolean> {
        /**
         * Throws when daddy is null, so this must only receive models that passed NonNullFilter.
         */
        override fun apply(t: EditInfoModel): Boolean = t.daddy!!
    }
    object StringMapper: Function<EditInfoModel, String> {
        override fun apply(t: EditInfoModel): String = t.birthday
    }
    object NonNegativeFilter: Predicate<Int> {
        /**
         * Zero passes; only negative values are dropped.
         */
        override fun test(t: Int): Boolean = t >= 0
    }
    /**
     * ItemWrapper items get ItemWrapperAdapter; every other item falls back to DefaultItemAdapter.
     */
    object CityAdapterFactory: (j<out i>) -> d<*, *> {
        override fun invoke(item: j<out i>): d<*, *> {
            return when (item) {
                is ItemWrapper -> ItemWrapperAdapter()
                else -> DefaultItemAdapter()
            }

        }
    }
    object CountryAdapterFactory: (j<out i>) -> d<*, *> {
        override fun invoke(item: j<out i>): d<*, *> {
            return when (item) {
                is ItemWrapper -> ItemWrapperAdapter()
                else -> DefaultItemAdapter()
            }

        }
    }
    object StateAdapterFactory: (j<out i>) -> d<*, *> {
        override fun invoke(item: j<out i>): d<*, *> {
            return when (item) {
                is ItemWrapper -> ItemWrapperAdapter()
                else -> DefaultItemAdapter()
            }

        }
    }
    inner class InitBindingBlock: (c) -> Unit {
        override fun invoke(screenBindings: c) {
            screenBindings.a<Any, View> { }
            screenBindings.a(TextInputsBlock())
            screenBindings.a(DoneActionBlock())
        }
    }

    // Maps the text of the occupation, greeting words and username fields to their inputs.
    inner class TextInputsBlock: (f<CharSequence, EditText>) -> Unit {
        override fun invoke(binding: f<CharSequence, EditText>) {
            // textChanges emits the current text on subscription and then every later change.
            binding.b { RxTextView.textChanges(this) }
            binding.c {
                a(findViewById<EditText>(R.id.occupation))
                // Converted to String at once, because the CharSequence emitted by textChanges can
                // change after it is emitted.
                a { OccupationInput(toString()) }
            }
            binding.c {
                a(findViewById<MultiLineDoneEditText>(R.id.greetingWords))
                a { GreetingInput(toString()) }
            }
            binding.c {
                a(findViewById<EditText>(R.id.username))
                a { UsernameInput(toString()) }
            }
        }
    }

    // Moves the focus from the username field to the greeting words when the done action is pressed.
    inner class DoneActionBlock: (f<Int, EditText>) -> Unit {
        override fun invoke(binding: f<Int, EditText>) {
            // Only the done action moves focus; any other editor action is dropped here.
            binding.b { RxTextView.editorActions(this).filter { it == EditorInfo.IME_ACTION_DONE } }
            binding.d {
                a(findViewById<EditText>(R.id.username))
                a {
                    // requestFocus alone can fail while the device is in touch mode, so
                    // requestFocusFromTouch follows to make sure greetingWords gets the focus.
                    findViewById<MultiLineDoneEditText>(R.id.greetingWords).requestFocus()
                    findViewById<MultiLineDoneEditText>(R.id.greetingWords).requestFocusFromTouch()
                }
            }
        }
    }
    /**
     * Reads whether the name field may be edited.
     */
    object NameEnabledPredicate: (EditInfoModel) -> Boolean {
        override fun invoke(editInfoModel: EditInfoModel): Boolean = editInfoModel.isNameEnable
    }
    object LocationEnabledPredicate: (EditInfoModel) -> Boolean {
        override fun invoke(editInfoModel: EditInfoModel): Boolean = editInfoModel.isLocationEnable
    }

    object OccupationEnabledPredicate: (EditInfoModel) -> Boolean {
        override fun invoke(editInfoModel: EditInfoModel): Boolean = editInfoModel.isOccupationEnable
    }

    object GreetingEnabledPredicate: (EditInfoModel) -> Boolean {
        override fun invoke(editInfoModel: EditInfoModel): Boolean = editInfoModel.isGreetingWordsEnable
    }
}
