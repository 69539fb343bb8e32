package com.prilevio.app.utils.kotlin

import com.belnovia.ActionSink

/** The delete button of the answer's image at index was tapped. */
class IndexedClick(val index: Int) : ActionSink

/** The answer's text as typed. */
class TextValue(val text: String) : ActionSink
