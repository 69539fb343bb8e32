package com.ixbeno.utils

/**
 * Posted when the user shows ([visible]) or hides the date they joined on their profile.
 */
data class DateVisibilityEvent(val visible: Boolean)
