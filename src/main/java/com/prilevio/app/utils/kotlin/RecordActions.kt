package com.prilevio.app.utils.kotlin

import android.app.Activity
import com.belnovia.ActionSink

/** A touch on the record button: its raw MotionEvent action, and the screen that asks for the microphone. */
class TouchEventContext(val action: Int, val activity: Activity) : ActionSink

/** The sound view was tapped: play the sound, or stop it. */
object ClickPlay : ActionSink

/** The sound is to go: deleted, or dropped if it was never uploaded. */
object NoOp : ActionSink

/** The saved sound's address. */
class SetPathAction(val path: String) : ActionSink

/** The saved sound's length in seconds. */
class SetLengthAction(val length: Int) : ActionSink

/** The saved sound's id on the server. */
class SetDataAction(val data: String?) : ActionSink
