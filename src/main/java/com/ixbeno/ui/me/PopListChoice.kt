package com.ixbeno.ui.me

import com.ixbeno.UserService
import com.ixbeno.utils.SetIncome
import com.ixbeno.utils.SetInfoField
import com.torririx.base.util.ex.EventBus

/**
 * Sets the profile field [field] to the chosen item: its text, or the stored value at its
 * 1-based position when [values] are given.
 */
open class PopListChoice(private val field: String, private val values: List<String> = emptyList()) : (String, Int) -> Unit {
    override fun invoke(text: String, position: Int) {
        EventBus.post(SetInfoField(field, values.getOrNull(position - 1) ?: text))
    }
}

/** Income for a daddy, education otherwise. */
object IncomeChoice : (String, Int) -> Unit {
    override fun invoke(text: String, position: Int) {
        EventBus.post(SetIncome(text))
    }
}

object RelationshipChoice : PopListChoice("relationship")

/**
 * Orientation (1 straight, 2 gay, 3 bisexual) stored as who the user wants: "1" both, "2" men,
 * "3" women.
 */
internal class InterestedChoice(private val provider: PopListProvider) : (String, Int) -> Unit {
    override fun invoke(text: String, position: Int) {
        val wanted = when (position) {
            1 -> if (UserService.isMale) "3" else "2"
            2 -> if (UserService.isMale) "2" else "3"
            else -> "1"
        }
        EventBus.post(SetInfoField("sex_filter", wanted))
    }
}

object HeightChoice : PopListChoice("height")

object BodyTypeChoice : PopListChoice("body_type", listOf("Slim", "Athletic", "Average", "Muscular", "Curvy", "Full/Overweight", "A Few Extra Pounds"))

object LookingForChoice : PopListChoice("looking_for")

object EyeColorChoice : PopListChoice("eye_color")

object HairColorChoice : PopListChoice("hair_color")

object EthnicityChoice : PopListChoice("ethnicity")

object LiveStatusChoice : PopListChoice("live_status", listOf("Alone", "With Family", "With Friends", "With My Partner"))

object ChildrenChoice : PopListChoice("children_count", listOf("0", "1", "2", "3+"))

object SmokingChoice : PopListChoice("smoking", listOf("Non-Smoker", "Light Smoker", "Heavy Smoker"))

object DrinkingChoice : PopListChoice("drinking", listOf("Non-Drinker", "Social Drinker", "Heavy Drinker"))
