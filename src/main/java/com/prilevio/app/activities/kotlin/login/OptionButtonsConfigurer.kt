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
 * Being a function type lets an instance be passed directly as the builder callback; invoke only
 * forwards.
 */
class OptionButtonsConfigurer(val activity: EditInfoActivity): (com.belnovia.f<Unit, View>) -> Unit {
    override fun invoke(builder: com.belnovia.f<Unit, View>) {
        configureOptionButtons(builder)
    }

    fun configureOptionButtons(f: com.belnovia.f<Unit, View>): Unit {
        with(f) {
            b(clicksBackButton(activity))
            c {
                a(activity.findViewById<TextView>(R.id.male))
                // Male maps to true and female to false.
                a { GenderFlag(true) }
            }
            c {
                a(activity.findViewById<TextView>(R.id.female))
                a { GenderFlag(false) }
            }
            c {
                a(activity.findViewById<TextView>(R.id.straight))
                // Codes 0, 1 and 2 follow straight, gay, bisexual; the relationship options below
                // use the same 0–2 order.
                a { SexualOrientation(0) }
            }
            c {
                a(activity.findViewById<TextView>(R.id.gay))
                a { SexualOrientation(1) }
            }
            c {
                a(activity.findViewById<TextView>(R.id.bisexual))
                a { SexualOrientation(2) }
            }
            c {
                a(activity.findViewById<TextView>(R.id.single))
                a { RelationshipStatus(0) }
            }
            c {
                a(activity.findViewById<TextView>(R.id.relationship))
                a { RelationshipStatus(1) }
            }
            c {
                a(activity.findViewById<TextView>(R.id.married))
                a { RelationshipStatus(2) }
            }
            c(bindBirthdayNext(activity))
            c {
                a(activity.findViewById<TextView>(R.id.locationNext))
                a(locationNextAction)
            }
            c {
                a(activity.findViewById<TextView>(R.id.occupationNext))
                a(occupationNextAction)
            }
            c {
                a(activity.findViewById<TextView>(R.id.nameNext))
                a(nameNextAction)
            }
            c {
                a(activity.findViewById<ImageView>(R.id.back))
                a(updateBackVisibility(activity))
            }
            d {
                a(activity.findViewById<MultiLineDoneEditText>(R.id.greetingWords))
                b {
                    // delay emits on RxJava's computation scheduler, so observeOn must return to
                    // the main thread before the ScrollView is touched.
                    delay(250, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                }
                // 10000 only needs to exceed the content height, because ScrollView clamps the
                // offset to its real maximum.
                a {
                    // keep the end of the name page in view
                    activity.findViewById<ScrollView>(R.id.nameScrollView).scrollTo(0, 10000)
                }
            }
        }
    }
}
