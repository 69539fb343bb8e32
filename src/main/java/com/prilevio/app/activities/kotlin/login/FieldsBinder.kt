/*
 * Wires EditInfoModel fields to views of inputs.activity through a ViewModelBinder. Each action
 * picks a string with a selector, may reshape the stream, then pushes the value to a view. Letters
 * are split into a list for QuickLetterView, the country is filtered before it reaches its
 * TextView, state and city values drive layout visibility and a ViewFlipper page, and the greeting
 * length fills a counter label. The two text() consumers look up their TextViews when bindFields
 * runs, so the activity's layout must already be inflated by then.
 */
package com.prilevio.app.activities.kotlin.login

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper
import com.belnovia.ViewModelBinder
import com.jakewharton.rxbinding2.widget.text
import com.prilevio.app.R
import com.prilevio.app.views.kotlin.QuickLetterView

internal class FieldsBinder constructor(private val inputs: InputsBinder) : Function1<ViewModelBinder<EditInfoModel, String>, Unit> {

    /**
     * Lets this binder be passed anywhere a (ViewModelBinder) -> Unit function is expected.
     */
    override operator fun invoke(binder: ViewModelBinder<EditInfoModel, String>) { bindFields(binder) }

    internal fun bindFields(binder: ViewModelBinder<EditInfoModel, String>) {
        // Installs the distinctUntilChanged transformer on the binder, suppressing consecutive
        // duplicate strings.
        binder.setTransformer(DistinctSelector)

        binder.mappedBinding {
            setSelector(LettersSelector)
            // Turns "A, B" into [A, B] before the behavior assigns the list to
            // QuickLetterView.letters.
            mapper = LettersSplitter
            setBehavior { letters ->
                inputs.activity.findViewById<QuickLetterView>(R.id.quickLetter).letters = letters
            }
        }

        binder.addAction {
            setSelector(CountrySelector)
            // Empty or "Unknown" countries are dropped here, so the country TextView keeps its
            // last accepted text.
            setTransformer(CountryFilter)
            behavior = inputs.activity.findViewById<TextView>(R.id.country).text()
        }

        binder.addAction {
            setSelector(StateSelector)
            setBehavior { state: String ->
                // "Input" opens the state list for manual choice, "Null" and "Unknown" hide the field
                when (state) {
                    "Null" -> inputs.activity.findViewById<LinearLayout>(R.id.stateLayout).visibility = View.GONE
                    "Input" -> {
                        // Child index 1 is the state page, and the cast below throws if
                        // stateRecyclerView lacks a LinearLayoutManager.
                        inputs.activity.findViewById<ViewFlipper>(R.id.locationFlipper).setDisplayedChild(1)
                        (inputs.activity.findViewById<RecyclerView>(R.id.stateRecyclerView).layoutManager as LinearLayoutManager)
                                .scrollToPositionWithOffset(0, 0)
                        inputs.activity.findViewById<LinearLayout>(R.id.stateLayout).visibility = View.VISIBLE
                        // Blank the label so no earlier state stays visible while choosing.
                        inputs.activity.findViewById<TextView>(R.id.state).text = ""
                    }
                    "Unknown" -> inputs.activity.findViewById<LinearLayout>(R.id.stateLayout).visibility = View.GONE
                    else -> {
                        inputs.activity.findViewById<LinearLayout>(R.id.stateLayout).visibility = View.VISIBLE
                        inputs.activity.findViewById<TextView>(R.id.state).text = state
                    }
                }
            }
        }

        binder.addAction {
            setSelector(CitySelector)
            setBehavior { city: String ->
                when (city) {
                    "Null" -> inputs.activity.findViewById<LinearLayout>(R.id.cityLayout).visibility = View.GONE
                    "Input" -> {
                        // City handling mirrors the state handling, but it flips to child 2 and
                        // uses the city views.
                        inputs.activity.findViewById<ViewFlipper>(R.id.locationFlipper).setDisplayedChild(2)
                        (inputs.activity.findViewById<RecyclerView>(R.id.cityRecyclerView).layoutManager as LinearLayoutManager)
                                .scrollToPositionWithOffset(0, 0)
                        inputs.activity.findViewById<LinearLayout>(R.id.cityLayout).visibility = View.VISIBLE
                        inputs.activity.findViewById<TextView>(R.id.city).text = ""
                    }
                    "Unknown" -> inputs.activity.findViewById<LinearLayout>(R.id.cityLayout).visibility = View.GONE
                    else -> {
                        inputs.activity.findViewById<LinearLayout>(R.id.cityLayout).visibility = View.VISIBLE
                        inputs.activity.findViewById<TextView>(R.id.city).text = city
                    }
                }
            }
        }

        binder.addAction {
            setSelector(GreetingWordsCounter)
            // Shows text such as "12/40" from GreetingWordsCounter, and no per-action transformer
            // is set here.
            behavior = inputs.activity.findViewById<TextView>(R.id.greetingWordsNumber).text()
        }
    }

}
