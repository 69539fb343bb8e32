package com.ixbeno.content.response

/** The code issued to verify an email address: one class with the old Kotlin generation's. */
typealias EmailVerifyCodeInfo = com.prilevio.app.model.kotlin.EmailVerifyCodeInfo
