package com.ixbeno.ui.base

/**
 * A page load of a request list: it started, or it ended well or not.
 */
sealed class BaseLoadEvent {

    object Started : BaseLoadEvent()

    class Ended(val success: Boolean) : BaseLoadEvent()
}
