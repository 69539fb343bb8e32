package com.prilevio.app.activities.kotlin.login

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.belnovia.EventBinder
import com.belnovia.ViewEvent
import com.belnovia.ListItem
import com.belnovia.recyclerviewmodel.ItemRecyclerView
import com.belnovia.recyclerviewmodel.BaseViewModel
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
    object CityAdapterFactory: (BaseViewModel<out ListItem>) -> ItemRecyclerView<*, *> {
        override fun invoke(item: BaseViewModel<out ListItem>): ItemRecyclerView<*, *> {
            return when (item) {
                is ItemWrapper -> ItemWrapperAdapter()
                else -> DefaultItemAdapter()
            }

        }
    }
    object CountryAdapterFactory: (BaseViewModel<out ListItem>) -> ItemRecyclerView<*, *> {
        override fun invoke(item: BaseViewModel<out ListItem>): ItemRecyclerView<*, *> {
            return when (item) {
                is ItemWrapper -> ItemWrapperAdapter()
                else -> DefaultItemAdapter()
            }

        }
    }
    object StateAdapterFactory: (BaseViewModel<out ListItem>) -> ItemRecyclerView<*, *> {
        override fun invoke(item: BaseViewModel<out ListItem>): ItemRecyclerView<*, *> {
            return when (item) {
                is ItemWrapper -> ItemWrapperAdapter()
                else -> DefaultItemAdapter()
            }

        }
    }
    inner class InitBindingBlock: (EventBinder) -> Unit {
        override fun invoke(screenBindings: EventBinder) {
            screenBindings.a<Any, View> { }
            screenBindings.viewEvent(TextInputsBlock())
            screenBindings.viewEvent(DoneActionBlock())
        }
    }

    // Maps the text of the occupation, greeting words and username fields to their inputs.
    inner class TextInputsBlock: (ViewEvent<CharSequence, EditText>) -> Unit {
        override fun invoke(binding: ViewEvent<CharSequence, EditText>) {
            // textChanges emits the current text on subscription and then every later change.
            binding.observable { RxTextView.textChanges(this) }
            binding.actionBinding {
                view(findViewById<EditText>(R.id.occupation))
                // Converted to String at once, because the CharSequence emitted by textChanges can
                // change after it is emitted.
                action { OccupationInput(toString()) }
            }
            binding.actionBinding {
                view(findViewById<MultiLineDoneEditText>(R.id.greetingWords))
                action { GreetingInput(toString()) }
            }
            binding.actionBinding {
                view(findViewById<EditText>(R.id.username))
                action { UsernameInput(toString()) }
            }
        }
    }

    // Moves the focus from the username field to the greeting words when the done action is pressed.
    inner class DoneActionBlock: (ViewEvent<Int, EditText>) -> Unit {
        override fun invoke(binding: ViewEvent<Int, EditText>) {
            // Only the done action moves focus; any other editor action is dropped here.
            binding.observable { RxTextView.editorActions(this).filter { it == EditorInfo.IME_ACTION_DONE } }
            binding.binding {
                view(findViewById<EditText>(R.id.username))
                action {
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
