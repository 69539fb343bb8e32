package com.ixbeno.utils.enums

/**
 * The sex field of a user: "1" is male.
 */
object SexType {

    fun isMale(sex: String): Boolean = sex == "1"
}
