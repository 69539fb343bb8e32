/*
 * Offers a user without VIP status three choices: spend coins to unlock another user's contact
 * details, go to the VIP screen, or close. initView fills the shared layout per NoVipContactType
 * and wires the buttons. The spend button checks the balance and either shows a not-enough-coins
 * alert leading to GetCoinsActivity or calls requestContactInfo. That method dismisses this
 * dialog, runs the paid ViewContactRequest, refreshes the coin balance and profile, and finally
 * opens ContactInfoDialog through showLimitDialog. The whole chain is held in the
 * CompositeDisposable supplied by the caller.
 */
package com.ixbeno.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import com.belnovia.addTo
import com.torririx.base.util.ex.catchError
import com.torririx.base.util.ex.screenWidth
import com.torririx.base.util.ex.DimenUtil
import com.torririx.base.util.ex.EventBus
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.ViewIds
import com.prilevio.app.activities.GetCoinsActivity
import com.ixbeno.content.BaseContent
import com.ixbeno.content.response.CoinNumber
import com.ixbeno.content.response.ContactInfo
import com.ixbeno.network.request.ProfileRequest
import com.ixbeno.network.request.contact.ViewContactRequest
import com.ixbeno.utils.AnalyticsTracker
import com.ixbeno.utils.CoinManager
import com.ixbeno.utils.Dummy
import com.ixbeno.utils.extensions.startVipActivity
import com.ixbeno.utils.extensions.delayResult
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit
import org.jetbrains.anko.alert
import org.jetbrains.anko.startActivity

class NovipContactDialog(private val context_: Context,
                         private val userId: String,
                         private val contacts: List<ContactInfo>,
                         private val alreadyUnlocked: Boolean,
                         private val type: NoVipContactType,
                         private val delayCoins: Boolean,
                         private val disposable: CompositeDisposable)
    : BaseCustomDialog(context_, R.layout.dl_unlock_feature_dialog)
{

    /**
     * Dialog width is 80% of the screen width, truncated to an integer; for a 1080 px wide screen
     * it is 864.
     */
    override val width = (screenWidth() * .8f).toInt()

    private fun requestContactInfo()
    {
        dismiss()
        // An already unlocked contact is shown straight away, with no new request and no second
        // charge.
        if (alreadyUnlocked)
        {
            showLimitDialog()
        }
        else
        {
            // The request is charged at ViewContactRequest.PRICE, and each result posts Dummy on
            // the EventBus. The chain then waits before reloading the balance, and its final step
            // runs on the main thread because it opens a dialog.
            val contactInfoRequest = ViewContactRequest(context_, userId, ViewContactRequest.PRICE).request()
                .delayResult(150)
                .catchError(true)
                .doOnNext(ContactLogHandler)
                .flatMap()
                {
                    // The timer emits a single 0L after 1600 ms when delayCoins is set, or at once
                    // otherwise. It only decides when the coin reload starts.
                    Observable.timer(if (delayCoins) 1600L else 0L, TimeUnit.MILLISECONDS)
                }.flatMap(CoinLoader)

                 .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
                {
                    // Runs once for each CoinNumber that getCoin emits. Only the Profile and
                    // Message types log an unlock event.
                    when (type)
                    {
                        NoVipContactType.Profile ->
                            AnalyticsTracker.logProfileContactUnlocked()
                        NoVipContactType.Message ->
                        {
                            AnalyticsTracker.logMessageContactUnlocked()
                        }
                        else -> {}
                    }
                    // Refreshes the viewed user's profile just before the contact details dialog
                    // opens.
                    ProfileRequest(userId).execute()
                    showLimitDialog()
                }
            // Held in the disposable passed in, because this dialog is already dismissed when the
            // request runs. Disposing that set cancels the whole chain.
            contactInfoRequest.addTo(disposable)
        }
    }

    /**
     * Turns the timer tick into the coin reload; the tick value itself is not used.
     */
    private object CoinLoader : Function<Long, ObservableSource<out CoinNumber>>
    {
        override fun apply(t: Long): ObservableSource<out CoinNumber>
        {
           return CoinManager.getCoin()
        }
    }

    /**
     * Ignores the response contents, null included, and posts Dummy on the EventBus for every
     * result.
     */
    private object ContactLogHandler : Consumer<BaseContent?>
    {
        override fun accept(t: BaseContent?)
        {
            EventBus.post(Dummy)
        }
    }

    private fun showLimitDialog()
    {
        // Remaining views arrive as text in the cached state. A missing state, a missing field or
        // a non-numeric value counts as 0.
        val ct = UserService.stateInfo?.contact_remaining_views?.toIntOrNull() ?: 0
        val dist = ContactInfoDialog(context_, contacts, ct)
        dist.show()
    }

    /**
     * Only Profile and Message set the content text and buttons. Any other type gets just the
     * title and the cancel button.
     */
    override fun View.initView()
    {
        when (type)
        {
            NoVipContactType.Profile ->
            {
                findViewById<TextView>(ViewIds.content).text =
                    DimenUtil.getString(R.string.spend_coin_contact)
                findViewById<TextView>(ViewIds.verify).text =
                    context_.getString(R.string.spend_number_coins, ViewContactRequest.PRICE)
                findViewById<TextView>(ViewIds.verify).setOnClickListener {

                    dismiss()
                    // The dialog closes first, then a balance under 99 blocks the purchase unless
                    // the contact is already unlocked. For example, a count of "50" shows the
                    // alert. With alreadyUnlocked true, requestContactInfo shows the details
                    // without a new request.
                    if (Integer.parseInt(CoinManager.coinCount()) < 99 && !alreadyUnlocked)
                    {
                        context_.alert(R.string.not_enough_money) {
                            positiveButton(R.string.buy_now) {
                                AnalyticsTracker.logProfileContactBuyCoinsClick()
                                context_.startActivity<GetCoinsActivity>()
                            }
                            negativeButton(android.R.string.cancel) {}
                        }.show()
                    }
                    else
                    {
                        requestContactInfo()
                    }
                }

                findViewById<TextView>(ViewIds.premium).setOnClickListener {

                    dismiss()
                    // The VIP screen is started only from an Activity context; otherwise the click
                    // just closes the dialog.
                    if (context_ is Activity)
                    {
                        context_.startVipActivity()
                    }
                }
            }
            NoVipContactType.Message ->
            {
                // Only the Message type logs that the dialog was shown, and it logs this each time
                // the view is initialised.
                AnalyticsTracker.logMessageContactDialogShown()
                findViewById<TextView>(ViewIds.content).text =
                    DimenUtil.getString(R.string.message_contact)
                findViewById<TextView>(ViewIds.verify).text =
                    DimenUtil.getString(R.string.check_contact)
                findViewById<TextView>(ViewIds.verify).setOnClickListener {

                    AnalyticsTracker.logMessageContactVerifyClick()

                    dismiss()
                    // Same balance check and outcomes as the Profile branch, but with
                    // Message-specific analytics events.
                    if (Integer.parseInt(CoinManager.coinCount()) < 99 && !alreadyUnlocked)
                    {
                        context_.alert(R.string.not_enough_money) {
                            positiveButton(R.string.buy_now) {
                                AnalyticsTracker.logMessageContactBuyCoinsClick()
                                context_.startActivity<GetCoinsActivity>()
                            }
                            negativeButton(android.R.string.cancel) {}
                        }.show()
                    }
                    else
                    {
                        requestContactInfo()
                    }
                }

                findViewById<TextView>(ViewIds.premium).setOnClickListener {
                    AnalyticsTracker.logMessageContactPremiumClick()

                    dismiss()
                    // The Activity check is the same as in the Profile branch; with any other
                    // context the click only dismisses.
                    if (context_ is Activity)
                        context_.startVipActivity()
                }
            }
            else -> {}
        }
        // Title and cancel text are shared by every type and are set after the per-type branch.
        findViewById<TextView>(ViewIds.title).text = DimenUtil.getString(R.string.function_limit)
        findViewById<TextView>(ViewIds.cancel).text = DimenUtil.getString(R.string.not_now)

        findViewById<TextView>(ViewIds.cancel).setOnClickListener {
            dismiss()
        }
    }
}
