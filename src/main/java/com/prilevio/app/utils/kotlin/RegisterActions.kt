package com.prilevio.app.utils.kotlin

import android.app.Activity
import com.belnovia.ActionSink

/** What a screen's view tells its presenter. */
interface ViewAction : ActionSink

class PageSelectedEvent(val page: Int) : ViewAction

typealias PageIndex = PageSelectedEvent

/** Milliseconds since 1970. */
class DateSelectedEvent(val time: Long) : ViewAction

class LocationSelectedEvent(val country: String, val state: String, val city: String) : ViewAction

class IncomeSelectedEvent(val value: String) : ViewAction

class EducationSelectedEvent(val value: String) : ViewAction

class UsernameInput(val text: String) : ViewAction

class OccupationInput(val text: String) : ViewAction

class GreetingInput(val text: String) : ViewAction

/** A signed-in user's profile is complete: send it; [activity] goes on from there. */
class ActivityEvent(val activity: Activity) : ViewAction
