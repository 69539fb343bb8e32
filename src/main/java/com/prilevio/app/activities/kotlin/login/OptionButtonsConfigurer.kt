/*
 * Fills a ViewEvent builder with the screen's tap handling, so that each option view emits a
 * GenderFlag, SexualOrientation or RelationshipStatus value, or triggers a next-step action. The
 * builder arrives through invoke. configureOptionButtons then adds one back-button observable, a
 * run of view-and-action bindings and one delayed binding on the greeting field. Every view is
 * fetched with activity.findViewById at configuration time, so the activity's layout must be set
 * before invoke is called.
 */
package com.prilevio.app.activities.kotlin.login

import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.prilevio.app.R
import com.prilevio.app.utils.kotlin.GenderFlag
import com.prilevio.app.utils.kotlin.RelationshipStatus
import com.prilevio.app.utils.kotlin.SexualOrientation
import com.prilevio.app.views.MultiLineDoneEditText
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * Because the class implements the function type, an instance can be passed wherever a
 * builder-configuring lambda is expected; invoke only forwards to configureOptionButtons.
 */
class OptionButtonsConfigurer(val activity: EditInfoActivity): (com.belnovia.ViewEvent<Unit, View>) -> Unit {
    override fun invoke(builder: com.belnovia.ViewEvent<Unit, View>) {
        configureOptionButtons(builder)
    }

    fun configureOptionButtons(f: com.belnovia.ViewEvent<Unit, View>): Unit {
        with(f) {
            // The back-button stream is added as a bare observable rather than as a
            // view-and-action pair.
            observable(clicksBackButton(activity))
            actionBinding {
                view(activity.findViewById<TextView>(R.id.male))
                // Each tap builds a fresh value object: male maps to GenderFlag(true) and female
                // to GenderFlag(false).
                action { GenderFlag(true) }
            }
            actionBinding {
                view(activity.findViewById<TextView>(R.id.female))
                action { GenderFlag(false) }
            }
            actionBinding {
                view(activity.findViewById<TextView>(R.id.straight))
                // Orientation codes follow the button order (straight 0, gay 1, bisexual 2), and
                // relationship status below uses the same 0 to 2 order for single, relationship
                // and married.
                action { SexualOrientation(0) }
            }
            actionBinding {
                view(activity.findViewById<TextView>(R.id.gay))
                action { SexualOrientation(1) }
            }
            actionBinding {
                view(activity.findViewById<TextView>(R.id.bisexual))
                action { SexualOrientation(2) }
            }
            actionBinding {
                view(activity.findViewById<TextView>(R.id.single))
                action { RelationshipStatus(0) }
            }
            actionBinding {
                view(activity.findViewById<TextView>(R.id.relationship))
                action { RelationshipStatus(1) }
            }
            actionBinding {
                view(activity.findViewById<TextView>(R.id.married))
                action { RelationshipStatus(2) }
            }
            // This binding comes prebuilt from bindBirthdayNext instead of a block, so its view
            // and action are chosen there.
            actionBinding(bindBirthdayNext(activity))
            actionBinding {
                view(activity.findViewById<TextView>(R.id.locationNext))
                action(locationNextAction)
            }
            actionBinding {
                view(activity.findViewById<TextView>(R.id.occupationNext))
                action(occupationNextAction)
            }
            actionBinding {
                view(activity.findViewById<TextView>(R.id.nameNext))
                action(nameNextAction)
            }
            actionBinding {
                view(activity.findViewById<ImageView>(R.id.back))
                // The back arrow is an ImageView, and its action is whatever updateBackVisibility
                // returns for this activity, computed once while configuring.
                action(updateBackVisibility(activity))
            }
            binding {
                view(activity.findViewById<MultiLineDoneEditText>(R.id.greetingWords))
                behavior {
                    // By default delay emits on RxJava's computation scheduler, so the switch back
                    // to the main thread is needed before the ScrollView is touched.
                    delay(250, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                }
                action {
                    // keep the end of the name page in view
                    activity.findViewById<ScrollView>(R.id.nameScrollView).scrollTo(0, 10000)
                }
            }
        }
    }
}
