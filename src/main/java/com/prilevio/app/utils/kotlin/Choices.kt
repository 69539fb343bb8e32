/*
 * Keeps the server's profile values as ordered lists and turns a stored value into its shown text
 * by position: a value's index in its list picks the entry at the same index of a string array
 * read through UserSession. Each function builds a new list on every call. A value not in its list
 * has index -1, which the lookups turn into an empty string.
 */
package com.prilevio.app.utils.kotlin

import com.prilevio.app.R
import com.prilevio.app.utils.kotlin.ex.UserSession

/** What the server stores for the profile choices; each list has its string array's order. */
object Choices {

    object ChoiceLists {
        fun relationshipValues() = listOf("Single", "Relationship", "Married")
        fun incomeValues() = listOf("$50K+", "$100K+", "$200K+", "$350K+", "$500K+", "$1M+")
        fun educationValues() = listOf("High school", "Some college", "Associate degree",
                "Bachelor's degree", "Master's degree", "Doctorate")
        fun liveStatusValues() = listOf("Live by myself", "Living with family", "Living with friends", "Living with my partner")
        fun lookingForValues() = listOf("Friendship", "Mentorship", "Travel companion", "A relationship", "Anything")
        fun bodyTypeValues() = listOf("Slim", "Athletic type", "Average size", "Muscular", "Curvy type", "Full figured",
                "Having a few extra pounds")
        fun hairColorValues() = listOf("Black", "Blonde", "Brown", "Red", "Gray", "White", "Other")
        fun eyeColorValues() = listOf("Black", "Blue", "Brown", "Gray", "Green", "Hazel", "Other")
        fun drinkingValues() = listOf("Non drinker", "Social drinker", "Heavy drinker")
        fun smokingValues() = listOf("Non smoker", "Light smoker", "Heavy smoker")
        /**
         * ethnicityName below indexes R.array.ethnicity by this list, so reordering or inserting a
         * value here changes which shown text each value gets.
         */
        fun ethnicityValues() = listOf("Asian", "Black", "Hispanic / Latin", "Indian", "Middle Eastern", "Native American",
                "Pacific Islander", "White", "Other")

        /** The shown text of an ethnicity value; "" for none. */
        fun ethnicityName(value: String) = UserSession.stringArray(R.array.ethnicity).getOrElse(ethnicityValues().indexOf(value)) { "" }
    }

    /** The shown text of an income or education value; "" for none. */
    fun labelOf(value: String): String {
        // Income is tried first, so a value found in both lists would get the income text, and a
        // value not found here falls through to education; for example "$100K+" is index 1 and
        // yields income_arr[1].
        ChoiceLists.incomeValues().indexOf(value).takeIf { it >= 0 }?.let { return UserSession.stringArray(R.array.income_arr)[it] }
        return ChoiceLists.educationValues().indexOf(value).takeIf { it >= 0 }?.let { UserSession.stringArray(R.array.education_arr)[it] } ?: ""
    }
}

typealias ChoiceLists = Choices.ChoiceLists
