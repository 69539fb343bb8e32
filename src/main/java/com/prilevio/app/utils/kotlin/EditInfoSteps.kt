package com.prilevio.app.utils.kotlin

/** The old profile pages: 1 flips forward, 0 back, 2 is "flipped, nothing pending". */
class FlipEvent(val status: Int) : ViewAction

/** A birthday as the date picker gives it: the month counts from 0. */
class DateValue(val year: Int, val month: Int, val day: Int) : ViewAction

object SetupResult : ViewAction

object ProfileResult : ViewAction

object PendingResult : ViewAction

class GenderFlag(val male: Boolean) : ViewAction

/** 0 straight, 1 gay, 2 bisexual. */
class SexualOrientation(val code: Int) : ViewAction

/** 0 single, 1 in a relationship, 2 married. */
class RelationshipStatus(val code: Int) : ViewAction
