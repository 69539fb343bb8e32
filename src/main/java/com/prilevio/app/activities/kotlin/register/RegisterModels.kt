package com.prilevio.app.activities.kotlin.register

/** The entry screen logs in as the main generation's does. */
typealias LoginViewModel = com.ixbeno.ui.register.LoginViewModel

typealias LoginState = com.ixbeno.ui.register.LoginFormState

/** The other-info pages' answers, as the old sign-up chain keeps and sends them. */
typealias AddInfoViewModel = com.prilevio.app.activities.kotlin.login.OtherInfoViewModel

typealias AddInfoState = com.prilevio.app.activities.kotlin.login.OtherInfoModel
