/*
 * Shows an email subscription switch and keeps it in step with the state stream of
 * EmailSubscriptionViewModel. The switch starts from the view model's current model. State fields
 * then drive the loading dialog, finishing the activity and the switch. User toggles, toolbar
 * navigation clicks and back presses become actions on the view model. InitAction is sent only
 * after every subscription is in place.
 */
package com.prilevio.app.activities.kotlin.setting

import android.os.Bundle
import android.support.v7.widget.SwitchCompat
import android.support.v7.widget.Toolbar
import com.belnovia.addTo
import com.belnovia.bindTo
import com.jakewharton.rxbinding2.support.v7.widget.navigationClicks
import com.jakewharton.rxbinding2.widget.RxCompoundButton
import com.jakewharton.rxbinding2.widget.checkedChanges
import com.prilevio.app.R
import com.prilevio.app.activities.kotlin.BaseActivity
import com.prilevio.app.utils.kotlin.InitAction
import com.prilevio.app.utils.kotlin.ex.UserSession

class EmailSubscriptionActivity : BaseActivity<EmailSubscriptionViewModel, EmailSubscriptionModel>() {

    override val layoutId = R.layout.activity_email_subscription

    override val viewModel = EmailSubscriptionViewModel()

    override fun initialize(savedInstanceState: Bundle?) {
        val switch = findViewById<SwitchCompat>(R.id.subscription)
        // checkedChanges also emits this starting value when subscribed to, which is why the
        // toggle listener skips its first item.
        switch.isChecked = viewModel.currentModel().subscribed
    }

    override fun initListeners() {
        supportActionBar?.title = UserSession.string(R.string.email_subscription)
        viewModel.state().map { it.loading }
                .distinctUntilChanged().subscribe {
                    if (it) loadingDialog.show() else loadingDialog.dismiss()
                }.addTo(disposables)

        viewModel.state().map { it.finished }
                .distinctUntilChanged().filter { it }.subscribe {
                    finish()
                }.addTo(disposables)

        // Skip the initial checked state so only user changes are sent
        findViewById<SwitchCompat>(R.id.subscription)
                .checkedChanges().skip(1).map {
                    SetSubscription(it)
                }.bindTo(viewModel.actions()).addTo(disposables)

        viewModel.state().map { it.subscribed }
                .filter {
                    // Only a subscribed value that differs from the switch passes, so the switch
                    // is set only when state disagrees with it. Such a change also fires
                    // checkedChanges and so sends SetSubscription with that same value.
                    it != findViewById<SwitchCompat>(R.id.subscription).isChecked
                }.subscribe(RxCompoundButton.checked(findViewById<SwitchCompat>(R.id.subscription))).addTo(disposables)

        // If no toolbar with this id is found, the safe calls skip the binding and only
        // onBackPressed sends BackEvent.
        findViewById<Toolbar>(com.ixbeno.R.id.toolbar)?.navigationClicks()?.map {
            BackEvent(this@EmailSubscriptionActivity)
        }?.bindTo(viewModel.actions())?.addTo(disposables)

        viewModel.actions().onNext(InitAction)
    }

    override fun onBackPressed() {
        // super is not called, so a back press does not close the activity by itself; closing
        // depends on the view model, for example through the finished state.
        viewModel.actions().onNext(BackEvent(this))
    }
}
