package com.prilevio.app.bus.events

/** A message the screen in front shows in an alert. */
open class ShowMessageEvent(val message: String)

/** Hides the alert that shows this message. */
class HideMessageEvent(val message: String)

/** The screen in front shows its loading dialog. */
object LoadingShowEvent

/** The loading dialog closes. */
object DismissEvent

/** Every screen of this generation closes. */
object ExitEvent

/** A verification photo was uploaded: the main generation's event under this generation's name. */
typealias ImageUploadedEvent = com.ixbeno.utils.PostVerify
