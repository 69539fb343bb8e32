package com.prilevio.app.bus.events

import com.prilevio.app.utils.kotlin.ViewAction

typealias GoToLogin = com.prilevio.app.bus.event.GoToLogin

typealias FinishLogin = com.prilevio.app.bus.event.FinishLoginEvent

typealias SetUser = com.prilevio.app.bus.event.SetUser

/** The sign-up chooser's choice: "email", or a social sign-in's type ("1" QQ, "2" WeChat, "3" Weibo). */
class ClickThirdLogin(val platform: String) : ViewAction

/** A social sign-in made the account. */
object ThirdLoginEvent

/** A signed-in user's missing profile was sent. */
object EducationEvent
