/*
 * Wires four delete buttons into one view event, each turning its clicks into an IndexedClick for
 * its slot, 0 to 3, through the same observable, view and action steps.
 */
package com.prilevio.app.activities.kotlin.talks.write

import android.view.View
import android.widget.ImageView
import com.belnovia.ViewEvent
import com.jakewharton.rxbinding2.view.clicks
import com.prilevio.app.R
import com.prilevio.app.utils.kotlin.IndexedClick

class WriteAnswerImageDeletesBinding(private val activity: WriteAnswerActivity) : (ViewEvent<Unit, View>) -> Unit {

    override fun invoke(p1: ViewEvent<Unit, View>) {
        bindImageDeletes(p1)
    }

    // each delete button maps its clicks to the index of its image
    private fun bindImageDeletes(receiver: ViewEvent<Unit, View>) = receiver.apply {

        actionBinding {

            observable { clicks() }
            // The lookup runs when invoke is called, so the activity's layout must already be set
            // at that point.
            view(activity.findViewById<ImageView>(R.id.imageDelete0))
            // The index matches the number at the end of the view id; keep both paired when adding
            // or reordering buttons.
            action { IndexedClick(0) }
        }

        actionBinding {

            observable { clicks() }
            view(activity.findViewById<ImageView>(R.id.imageDelete1))
            action { IndexedClick(1) }
        }

        actionBinding {

            observable { clicks() }
            view(activity.findViewById<ImageView>(R.id.imageDelete2))
            action { IndexedClick(2) }
        }

        actionBinding {

            observable { clicks() }
            view(activity.findViewById<ImageView>(R.id.imageDelete3))
            action { IndexedClick(3) }
        }
    }
}
