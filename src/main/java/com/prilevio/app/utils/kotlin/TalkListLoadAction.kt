package com.prilevio.app.utils.kotlin

import com.belnovia.ActionSink
import com.prilevio.app.activities.kotlin.talks.list.ItemTalkListModel

/** The talk that the detail screen opens with, handed to its list before the first load. */
class TalkListLoadAction(val talk: ItemTalkListModel) : ActionSink
