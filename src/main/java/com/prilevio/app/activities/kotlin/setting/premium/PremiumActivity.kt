/*
 * Lists premium content and shows an upgrade button that opens a paywall dialog. The button's
 * visibility follows the user's VIP flag: it starts from the current user and is re-read on each
 * RxBusBecomePremium event. Upgrade clicks run DismissTrigger, which posts a ClickUpgradePremium.
 * ClickUpgradePremium events from RxBus open a PaywallDialog with the event's option, and a
 * PurchasePremium event dismisses it.
 */
package com.prilevio.app.activities.kotlin.setting.premium

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.widget.TextView
import com.belnovia.addTo
import com.belnovia.recyclerviewmodel.RecyclerAdapter
import com.jakewharton.rxbinding2.view.clicks
import com.prilevio.app.R
import com.prilevio.app.activities.kotlin.BaseActivity
import com.prilevio.app.activities.kotlin.base.BasePresenter
import com.prilevio.app.activities.kotlin.base.BaseView
import com.prilevio.app.bus.RxBusBecomePremium
import com.prilevio.app.bus.events.ClickUpgradePremium
import com.prilevio.app.bus.events.PurchasePremium
import com.prilevio.app.dialogs.kotlin.PaywallDialog
import com.prilevio.app.utils.kotlin.ex.RxBus
import com.prilevio.app.utils.kotlin.ex.UserSession
import com.prilevio.app.utils.kotlin.ex.notGone
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class PremiumActivity : BaseActivity<BasePresenter, BaseView>() {

    override val layoutId = R.layout.activity_premium

    override val viewModel = BasePresenter()

    /**
     * Holds only the most recently opened paywall, so PurchasePremium dismisses that one alone.
     */
    private var progressDialog: PaywallDialog? = null

    override fun initialize(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.mipmap.btn_back)
        supportActionBar?.title = " "
    }

    override fun initListeners() {
        val adapter = RecyclerAdapter(PremiumListViewModel()) {
            // Picks the row view by item type, and any type other than RightTextViewType or
            // CrestViewType gets a PriceView.
            when (it) {
                is RightTextViewType -> RightTextView()
                is CrestViewType -> CrestView()
                else -> PriceView()
            }
        }

        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // startWith supplies the current flag at once, so visibility is set before any bus event;
        // a null user counts as non-VIP. NonVipFilter inverts the flag before it reaches the
        // notGone() consumer.
        RxBus.observe(RxBusBecomePremium::class.java).map(VipChecker).startWith(UserSession.currentUser()?.vip() ?: false).map(NonVipFilter)
                .subscribe(findViewById<TextView>(R.id.upgrade).notGone()).addTo(disposables)

        RxBus.observe(PurchasePremium::class.java).subscribe {
            progressDialog?.dismiss()
        }.addTo(disposables)

        // The work happens in DismissTrigger; the empty subscribe only keeps the click stream
        // running.
        findViewById<TextView>(R.id.upgrade).clicks().doOnNext(DismissTrigger).subscribe().addTo(disposables)

        // Events arriving within 500 ms of each other open one dialog, from the last event.
        // debounce emits on a background scheduler, so observeOn moves the dialog work to the main
        // thread.
        RxBus.observe(ClickUpgradePremium::class.java).debounce(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            progressDialog = UserSession.paywallDialog(this@PremiumActivity, option = it.option)
            progressDialog?.show()
        }.addTo(disposables)
    }
}
