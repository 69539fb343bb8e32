package com.prilevio.app.utils.kotlin

import com.belnovia.ActionSink

/** The filter's last-online choice: "" any time, else the server's last_online code. */
class SetOnline(val online: String) : ActionSink

class SetMinAge(val age: Int) : ActionSink

class SetMaxAge(val age: Int) : ActionSink

/** Kilometres; above 1000 means any distance. */
class SetDistance(val distance: Int) : ActionSink

/** The filter's place; an empty part is not filtered on. */
class LocationSearch(val country: String, val state: String, val city: String) : ActionSink

typealias SetLocation = LocationSearch

/** The gender looked for: "" all, "1" men, "0" women. */
class SetGender(val gender: String) : ActionSink
