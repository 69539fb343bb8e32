/*
 * Shows a coin-purchase confirmation built on MaterialDialog and reports the user's choice as an
 * Observable of DialogAction. The constructor fills the custom layout with the title, the cost
 * text and the current balance. It also wires the cancel and buy buttons and an EventBus
 * UpdateCoins listener, all held in one CompositeDisposable. Either button emits one action,
 * completes the subject and dismisses the dialog. The dismiss callback disposes every subscription
 * in that set and completes the subject.
 */
package com.ixbeno.dialog

import android.content.Context
import android.widget.TextView
import com.belnovia.addTo
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.customview.customView
import com.torririx.base.dialog.DialogAction
import com.torririx.base.util.ex.DimenUtil
import com.torririx.base.util.ex.EventBus
import com.jakewharton.rxbinding3.view.clicks
import com.ixbeno.R
import com.ixbeno.ViewIds
import com.ixbeno.utils.CoinManager
import com.ixbeno.utils.UpdateCoins
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

class FeatureDialog(
    private val context: Context,
    title: String,
    spend: String
)
{
    /**
     * Declared before dialog because the dialog initializer adds subscriptions to it during
     * construction, and property initializers run from top to bottom.
     */
    private val disposables = CompositeDisposable()
    /**
     * Serialized so that calls from different threads are delivered one at a time. A
     * PublishSubject replays nothing, so only subscribers attached to the value from show() before
     * a click see the action.
     */
    private val subject = PublishSubject.create<DialogAction>().toSerialized()

    private val dialog: MaterialDialog = MaterialDialog(context).customView(R.layout.dialog_feature).onDismiss {
        disposables.dispose()
        // After a button handler has already completed the subject, completing it again has no
        // effect. A dismiss by any other means still ends the stream without an action.
        subject.onComplete() }.also {
        val titleTextView = it.findViewById<TextView>(ViewIds.title)
        titleTextView.text = title

        val textView = it.findViewById<TextView>(ViewIds.spendCoins)
        textView.text = spend

        val coin = CoinManager.coinCount()
        val coinTextView = it.findViewById<TextView>(ViewIds.accountCoins)
        coinTextView.text = (coin + " " + DimenUtil.getString(R.string.coins))

        val cancelButton = it.findViewById<TextView>(ViewIds.cancel)
        cancelButton.clicks().subscribe(CancelHandler(it, this, title, spend)).addTo(disposables)

        val buyButton = it.findViewById<TextView>(ViewIds.buy)
        buyButton.clicks().subscribe(BuyHandler(it, this, title, spend)).addTo(disposables)

        EventBus.observe(UpdateCoins::class.java).subscribe(CoinsUpdateHandler(it)).addTo(disposables)
    }

    private class CancelHandler(private val dialog: MaterialDialog, private val feature: FeatureDialog, title: String, spend: String) : Consumer<Unit>
    {
        override fun accept(t: Unit)
        {
            // The action is sent before completion and before dismiss, because dismissing runs the
            // onDismiss callback that completes the subject.
            feature.subject.onNext(DialogAction.Cancel)
            feature.subject.onComplete()
            dialog.dismiss()
        }
    }

    private class BuyHandler(private val dialog: MaterialDialog, private val feature: FeatureDialog, title: String, spend: String) : Consumer<Unit>
    {
        override fun accept(t: Unit)
        {
            feature.subject.onNext(DialogAction.Confirm)
            feature.subject.onComplete()
            dialog.dismiss()
        }
    }

    private class CoinsUpdateHandler(private val dialog: MaterialDialog) : Consumer<UpdateCoins>
    {
        override fun accept(t: UpdateCoins)
        {
            val coinTextView = dialog.findViewById<TextView>(ViewIds.accountCoins)
            // Re-reads the balance on each UpdateCoins event instead of using the event's
            // contents. A null count shows as an empty number before the unit.
            val coin = (CoinManager.coinCount() ?: "") + " " + DimenUtil.getString(R.string.coins)
            coinTextView.text = coin
        }
    }

    fun show(): Observable<DialogAction>
    {
        dialog.show()
        val coinStr = CoinManager.coinCount()
        // Only a cached balance of exactly "0" triggers a fetch. Its subscription sits in
        // disposables, so dismissing the dialog cancels it.
        if (coinStr == "0")
        {
            CoinManager.getCoin().subscribe().addTo(disposables)
        }
        return subject
    }
}
