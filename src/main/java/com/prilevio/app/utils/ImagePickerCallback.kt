package com.prilevio.app.utils

/** The picker's callback under the name the old sign-up screen implements. */
typealias ImagePickerCallback = ImagePicker.ImagePickerCallback
