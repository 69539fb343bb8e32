/*
 * Runs the guide screen, which shows guide items from the view model's list in a horizontal grid
 * with two rows, pops up a dialog shortly after start, and offers two buttons that open
 * LoginActivity. initListeners first pushes RefreshAction into the list view model so the items
 * load. It then wires the click and bus subscriptions, each added to disposables. Join and sign-in
 * both start LoginActivity and differ only in the boolean "data" extra, false for join and true
 * for sign-in. The screen finishes itself when either CloseLoginEvent or LoginDoneEvent arrives on
 * the event bus.
 */
package com.prilevio.app.activities.kotlin.login

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.recyclerview.widget.GridLayoutManager
import com.belnovia.addTo
import com.jakewharton.rxbinding2.view.clicks
import com.prilevio.app.R
import com.prilevio.app.activities.kotlin.BaseActivity
import com.prilevio.app.dialogs.kotlin.DialogBuilder
import com.prilevio.app.bus.RxBus as EventBus
import com.prilevio.app.rxbus.event.CloseLoginEvent
import com.prilevio.app.rxbus.event.LoginDoneEvent
import com.prilevio.app.utils.kotlin.RefreshAction
import kotlinx.android.synthetic.main.activity_guide.*

class GuideActivity: BaseActivity<GuideViewModel, GuideState>() {

    override val layoutId: Int = R.layout.activity_guide

    private var started:Boolean = false

    override val viewModel: GuideViewModel = GuideViewModel()

    override val isRequiresLogin get() = started

    override fun initialize(savedInstanceState: Bundle?) {
        this.recyclerView.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false)
        // The adapter renders the view model's list and asks GuideItemFactory which row view to
        // build for each item.
        this.recyclerView.adapter = com.belnovia.recyclerviewmodel.RecyclerAdapter(viewModel.getListViewModel(), GuideItemFactory)

        // Posts the dialog to the current thread's looper so it appears 250 ms later instead of
        // during initialize.
        Handler().postDelayed({
            DialogBuilder.showDialog(this)
        }, 250)
    }

    override fun initListeners() {
        // load the guide items
        viewModel.getListViewModel().actions().onNext(RefreshAction)

        joinUs.clicks()
                .subscribe({
                    startActivity(Intent(this, LoginActivity::class.java).also{
                        it.putExtra("data", false)
                    })
                })
                .addTo(disposables)

        signIn.clicks()
                .subscribe({
                    startActivity(Intent(this, LoginActivity::class.java).also{
                        it.putExtra("data", true)
                    })
                })
                .addTo(disposables)

        EventBus.getInstance().toObservable(CloseLoginEvent::class.java)
                .subscribe({
                    finish()
                })
                .addTo(disposables)

        EventBus.getInstance().toObservable(LoginDoneEvent::class.java)
                .subscribe({
                    finish()
                })
                .addTo(disposables)
    }

}
