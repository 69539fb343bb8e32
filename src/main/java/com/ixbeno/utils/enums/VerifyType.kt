package com.ixbeno.utils.enums

/**
 * How a user is verified: babies by a photo (BEAUTY), daddies by their income (INCOME).
 */
enum class VerifyType {
    BEAUTY, INCOME, NONE
}
