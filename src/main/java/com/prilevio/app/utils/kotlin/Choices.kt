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
    }

    /** The shown text of an income or education value; "" for none. */
    fun labelOf(value: String): String {
        ChoiceLists.incomeValues().indexOf(value).takeIf { it >= 0 }?.let { return UserSession.stringArray(R.array.income_arr)[it] }
        return ChoiceLists.educationValues().indexOf(value).takeIf { it >= 0 }?.let { UserSession.stringArray(R.array.education_arr)[it] } ?: ""
    }
}

typealias ChoiceLists = Choices.ChoiceLists
