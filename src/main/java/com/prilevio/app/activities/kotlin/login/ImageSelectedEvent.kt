/*
 * The picked picture's path, which OtherInfoViewModel keeps as the avatar.
 */
package com.prilevio.app.activities.kotlin.login

import com.prilevio.app.utils.kotlin.ViewAction

class ImageSelectedEvent(val path: String) : ViewAction
