package com.ixbeno.ui.me

import android.widget.LinearLayout
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.ViewIds

// returns list of pair, pair of a LinearLayout with its selection callback and pair of title and array resource
internal class PopListProvider(private val activity: EditProfileActivity):

        () -> List<Pair<Pair<LinearLayout, (String, Int) -> Unit>, Pair<Int, Int>>> {

    /**
     * Built fresh on every call, so the views are looked up and UserService.isDaddy() is
     * read at that moment, not when the provider is created. The first entry's title and array
     * come from two separate reads of isIncomeShown(). Both reads must agree, or an income title
     * would be paired with education choices. Each lookup is cast to LinearLayout, so a missing
     * view or one of another type throws here. InterestedChoice is the only callback handed this
     * provider.
     */
    override fun invoke(): List<Pair<Pair<LinearLayout, (String, Int) -> Unit>, Pair<Int, Int>>> = listOf(
            Pair(
                    Pair(activity.findCachedViewById(ViewIds.incomeLayout) as LinearLayout, IncomeChoice),
                    Pair(if (UserService.isDaddy()) R.string.income else R.string.education, if (UserService.isDaddy()) R.array.income_arr else R.array.education_arr)
            ),
            Pair(
                    Pair(activity.findCachedViewById(ViewIds.relationshipLayout) as LinearLayout, RelationshipChoice),
                    Pair(R.string.relationship, R.array.relationship_arr)
            ),
            Pair(
                    Pair(activity.findCachedViewById(ViewIds.interestedLayout) as LinearLayout, InterestedChoice(this)),
                    Pair(R.string.orientation, R.array.orientation_arr)
            ),
            Pair(
                    Pair(activity.findCachedViewById(ViewIds.heightLayout) as LinearLayout, HeightChoice),
                    Pair(R.string.height, R.array.height_arr)
            ),
            Pair(
                    Pair(activity.findCachedViewById(ViewIds.bodyTypeLayout) as LinearLayout, BodyTypeChoice),
                    Pair(R.string.body_type, R.array.body_type_arr)
            ),
            Pair(
                    Pair(activity.findCachedViewById(ViewIds.lookingLayout) as LinearLayout, LookingForChoice),
                    Pair(R.string.looking_for, R.array.looking_for_arr)
            ),
            Pair(
                    Pair(activity.findCachedViewById(ViewIds.eyeColorLayout) as LinearLayout, EyeColorChoice),
                    Pair(R.string.eye_color, R.array.eye_color_arr)
            ),
            Pair(
                    Pair(activity.findCachedViewById(ViewIds.hairColorLayout) as LinearLayout, HairColorChoice),
                    Pair(R.string.hair_color, R.array.hair_color_arr)
            ),
            Pair(
                    Pair(activity.findCachedViewById(ViewIds.ethnicityLayout) as LinearLayout, EthnicityChoice),
                    Pair(R.string.ethnicity, R.array.ethnicity_arr)
            ),
            Pair(
                    Pair(activity.findCachedViewById(ViewIds.liveLayout) as LinearLayout, LiveStatusChoice),
                    Pair(R.string.live_status, R.array.live_arr)
            ),
            Pair(
                    Pair(activity.findCachedViewById(ViewIds.childrenLayout) as LinearLayout, ChildrenChoice),
                    Pair(R.string.children, R.array.children_arr)
            ),
            Pair(
                    Pair(activity.findCachedViewById(ViewIds.smokingLayout) as LinearLayout, SmokingChoice),
                    Pair(R.string.smoking, R.array.smoking_arr)
            ),
            Pair(
                    Pair(activity.findCachedViewById(ViewIds.drinkingLayout) as LinearLayout, DrinkingChoice),
                    Pair(R.string.drinking, R.array.drinking_arr)
            )
    )
}
