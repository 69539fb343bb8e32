/*
 * Posts a toast event carrying the answer-success string through the shared event bus when run.
 */
package com.ixbeno.ui.talks

import com.torririx.base.util.ToastEvent
import com.torririx.base.util.ex.DimenUtil
import com.torririx.base.util.ex.EventBus
import com.ixbeno.R

class AnswerSuccessToast : Runnable {
	override fun run() {
		EventBus.post(ToastEvent(DimenUtil.getString(R.string.answer_success)))
	}
}
