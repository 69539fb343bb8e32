package com.prilevio.picker

import android.app.Activity
import com.belnovia.ActionSink
import com.belnovia.Mutation

/** The picker's settings and selection: the main generation's picker object under this module's names. */
typealias PickerHelper = com.torririx.picker.ImagePicker
typealias Picker = com.torririx.picker.ImagePicker

/** The picker's events travel on the app-wide bus. */
typealias PickerRxBus = com.torririx.base.util.ex.EventBus

typealias PageSelectedEvent = com.prilevio.app.utils.kotlin.PageSelectedEvent

/** The picker screen is up: its view model reads the device's albums. */
class ActivityAttached(val activity: Activity) : ActionSink

class AlbumSelected(val index: Int) : ActionSink, Mutation

/** The user applied the selection. */
object ApplyEvent

/** A picture was refused because the selection is full. */
object DialogEvent

/** The picker screens close. */
object FinishEvent
