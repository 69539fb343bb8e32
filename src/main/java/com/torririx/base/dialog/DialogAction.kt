package com.torririx.base.dialog

/**
 * The button a dialog was closed with.
 */
enum class DialogAction {
    Positive,
    Confirm,
    Cancel
}
