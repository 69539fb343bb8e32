package com.prilevio.app.bus.events

/** A rejected verification change was abandoned: the user may verify anew. */
object VerifyChangeAbandoned

/** A verification was sent and waits for review. */
object VerifyChangeSubmitted

/** The user hid their beauty verification. */
object VerifyHiddenEvent

/** A beauty verification photo was uploaded. */
typealias UploadBeautyVerify = ImageUploadedEvent
