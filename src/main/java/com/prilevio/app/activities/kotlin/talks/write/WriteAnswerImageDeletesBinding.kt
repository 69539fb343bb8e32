package com.prilevio.app.activities.kotlin.talks.write

import android.view.View
import android.widget.ImageView
import com.belnovia.f
import com.jakewharton.rxbinding2.view.clicks
import com.prilevio.app.R
import com.prilevio.app.utils.kotlin.IndexedClick

/**
 * Covers four slots, 0 to 3, the same slots bound in WriteAnswerSectionBinding.
 */
class WriteAnswerImageDeletesBinding(private val activity: WriteAnswerActivity) : (f<Unit, View>) -> Unit {

    override fun invoke(p1: f<Unit, View>) {
        bindImageDeletes(p1)
    }

    // each delete button maps its clicks to the index of its image
    private fun bindImageDeletes(receiver: f<Unit, View>) = receiver.apply {

        c {

            b { clicks() }
            a(activity.findViewById<ImageView>(R.id.imageDelete0))
            // The IndexedClick index must equal the digit in the view id. A mismatch would report
            // another image's index for this button.
            a { IndexedClick(0) }
        }

        c {

            b { clicks() }
            a(activity.findViewById<ImageView>(R.id.imageDelete1))
            a { IndexedClick(1) }
        }

        c {

            b { clicks() }
            a(activity.findViewById<ImageView>(R.id.imageDelete2))
            a { IndexedClick(2) }
        }

        c {

            b { clicks() }
            a(activity.findViewById<ImageView>(R.id.imageDelete3))
            a { IndexedClick(3) }
        }
    }
}
