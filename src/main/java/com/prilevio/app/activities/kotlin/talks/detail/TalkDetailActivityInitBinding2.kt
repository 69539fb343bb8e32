/*
 * Configures the TalkDetailState model binding by handing receiver.property a toolbar block, then
 * an items block that ends in the like-count label.
 */
package com.prilevio.app.activities.kotlin.talks.detail

import com.belnovia.ModelBinding

internal class TalkDetailActivityInitBinding2(val activity: TalkDetailActivity) : Function1<ModelBinding<TalkDetailState>, Unit> {
    override fun invoke(receiver: ModelBinding<TalkDetailState>) {
        receiver.property(TalkDetailActivityInitBinding2Toolbar(this))

        receiver.property(TalkDetailActivityInitBinding2Items(this))
    }
}
