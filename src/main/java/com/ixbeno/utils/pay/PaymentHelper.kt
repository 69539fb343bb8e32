/*
 * Holds the state of one pending purchase and grants VIP time or coins when that purchase
 * completes. payVip and payCoin store the item, order id and purchase kind in shared fields. In CN
 * builds they also fetch a signed order and open Alipay or WeChat Pay through PaymentDialog. init
 * subscribes once to PurchaseStatusChanged events and matches each Purchased status against those
 * fields. It checks the purchase with the server when a token exists, then calls grantVip or
 * grantCoins, which post success events, log analytics outside CN and update UserService.
 */
package com.ixbeno.utils.pay

import android.app.Activity
import com.belnovia.AutoDisposer
import com.belnovia.chinese.pay.AlipayManager
import com.belnovia.chinese.pay.PaymentDialog
import com.belnovia.chinese.pay.WeChatPay
import com.torririx.base.billing.PurchaseStatus
import com.torririx.base.util.ErrorEvent
import com.torririx.base.util.PurchaseStatusChanged
import com.torririx.base.util.ex.EventBus
import com.torririx.base.util.ex.catchError
import io.reactivex.Observable
import com.ixbeno.UserService
import com.ixbeno.gson
import com.ixbeno.isCN
import com.ixbeno.content.BaseContent
import com.ixbeno.content.request.AndroidBuyCoins
import com.ixbeno.content.request.AndroidBuyVip
import com.ixbeno.content.response.CoinNumber
import com.ixbeno.content.response.VipExpiryDate
import com.ixbeno.network.request.account.AlipayCoinRequest
import com.ixbeno.network.request.account.AlipayVipRequest
import com.ixbeno.network.request.account.WechatCoinRequest
import com.ixbeno.network.request.account.WechatVipRequest
import com.ixbeno.ui.base.BaseActivity
import com.ixbeno.utils.PurchaseCoinsSuccess
import com.ixbeno.utils.PurchaseEvents
import com.ixbeno.utils.PurchaseVipSuccess
import com.ixbeno.utils.extensions.getApplication
import com.ixbeno.utils.extensions.delayResult
import com.ixbeno.utils.extensions.withDialog

object PaymentHelper {
    /**
     * Guards init so the status subscription is created once per process, however many activities
     * call init.
     */
    private var sdkInitialized = false
    /**
     * These three describe the latest payVip or payCoin call; a Purchased status is granted only
     * when all three are non-null, and each new pay call overwrites them.
     */
    private var orderId: String? = null
    private var vipPurchase: Boolean? = null
    private var itemName: String? = null
    /**
     * Expiry date from the CN VIP order response, used only when a VIP purchase arrives without a
     * token.
     */
    private var expiryDate: String? = null


    fun init(activity: Activity) {

        if (!sdkInitialized) {
            sdkInitialized = true
            // Payment SDKs are set up only in CN builds, but the status subscription below is set
            // up in every build.
            if (isCN) {
                WeChatPay.init(activity)
                AlipayManager.init(activity)
            }
            // Error and Failed post an ErrorEvent and are dropped, Canceled is dropped silently,
            // and every other status passes on to ofType, which keeps only Purchased.
            val purchases = EventBus.observe(PurchaseStatusChanged::class.java)
                .map { it.status }
                .flatMap {

                    util.log.Logger.log("status   $it")
                    when (it) {
                        PurchaseStatus.Error -> {
                            EventBus.post(ErrorEvent("Purchase Failed"))
                            Observable.empty<PurchaseStatus>()
                        }
                        PurchaseStatus.Failed -> {
                            EventBus.post(ErrorEvent("Purchase Failed"))
                            Observable.empty<PurchaseStatus>()
                        }
                        PurchaseStatus.Canceled -> {
                            Observable.empty<PurchaseStatus>()
                        }
                        else -> {
                            Observable.just(it)
                        }
                    }
                }
                .ofType(PurchaseStatus.Purchased::class.java)
                .flatMap {

                    // Copied to locals so the null checks smart-cast, and the grant callbacks use
                    // the values seen here even if a pay call changes the fields meanwhile.
                    val item = itemName
                    val orderId = orderId
                    val vipPurchase = vipPurchase
                    if (item != null && orderId != null && vipPurchase != null) {
                        // With a purchase token, the server response drives the grant; without
                        // one, the grant happens locally and nothing is emitted.
                        val request: Observable<out BaseContent> = if (vipPurchase) {
                            if (it.purchaseToken.isNotEmpty()) {
                                AndroidBuyVip(
                                    it.purchaseToken,
                                    it.productId,
                                    item
                                )
                                    .request(true)
                                    .doOnNext { vip_expiry_date -> grantVip(orderId, vip_expiry_date) }
                            } else {
                                // Without a token the expiry date from the payment order is applied directly
                                expiryDate?.let { date -> grantVip(orderId, VipExpiryDate(date)) }
                                Observable.empty<BaseContent>()
                            }
                        } else {
                            if (it.purchaseToken.isNotEmpty()) {
                                AndroidBuyCoins(
                                    it.purchaseToken,
                                    it.productId,
                                    orderId
                                )
                                    .request(true)
                                    .doOnNext { coin_number -> grantCoins(coin_number, item, orderId) }
                            } else {
                                // The item name is read as the coin amount: a balance of 100 and
                                // item "700" gives 800, while a non-numeric item adds 0.
                                val newCoinBalance = UserService.coinCount() + (item.toIntOrNull() ?: 0)
                                grantCoins(CoinNumber(newCoinBalance.toString()), item, orderId)
                                Observable.empty<BaseContent>()
                            }
                        }
                        request.delayResult(250)
                    } else {
                        // A Purchased status that arrives before any pay call has set the fields
                        // grants nothing.
                        Observable.empty<BaseContent>()
                    }
                }
            // The subscription goes into the application's disposables, so it is not tied to the
            // activity passed to init.
            AutoDisposer.addTo(purchases.catchError(true).subscribe(), getApplication().disposables)
        }
    }

    /**
     * Outside CN, the analytics event is picked from substrings of orderId, with the first match
     * winning, so an id containing both "1" and "3" logs the 1-month event.
     */
    private fun grantVip(orderId: String, vip_expiry_date: VipExpiryDate) {
        EventBus.post(PurchaseVipSuccess)
        if (!isCN) {
            if (orderId.contains("1")) {
                PurchaseEvents.log(if (UserService.isNewUser()) PurchaseEvents.vip1NewUserEvent() else PurchaseEvents.vip1Event())
            } else if (orderId.contains("3")) {
                PurchaseEvents.log(if (UserService.isNewUser()) PurchaseEvents.vip3NewUserEvent() else PurchaseEvents.vip3Event())
            } else if (orderId.contains("6")) {
                PurchaseEvents.log(if (UserService.isNewUser()) PurchaseEvents.vip6NewUserEvent() else PurchaseEvents.vip6Event())
            }
        }
        // A missing or non-numeric deleted-account count counts as 0. The expiry date is stored
        // only for users with no deleted accounts, or in CN builds. The success event above is
        // posted either way.
        var deleteCount = 0
        UserService.stateInfo?.let { user ->
            deleteCount = user.deleted_account_count?.toIntOrNull() ?: 0
        }
        if(deleteCount==0 || isCN)
            UserService.updateVipExpiryDate(vip_expiry_date.vip_expiry_date)
    }

    /**
     * grantCoins posts the success event, logs analytics and sets the coin balance.
     */
    private fun grantCoins(coin_number: CoinNumber, item: String, orderId: String) {
        util.log.Logger.log(coin_number.toString())

        EventBus.post(PurchaseCoinsSuccess(item))
        if (!isCN) {
            // The checks stop at the first match, so an id such as "coins_1500" logs the 50-coin
            // event.
            if (orderId.contains("50")) {
                PurchaseEvents.log(if (UserService.isNewUser()) PurchaseEvents.coins50NewUserEvent() else PurchaseEvents.coins50Event())
            } else if (orderId.contains("700")) {
                PurchaseEvents.log(if (UserService.isNewUser()) PurchaseEvents.coins700NewUserEvent() else PurchaseEvents.coins700Event())
            } else if (orderId.contains("2000")) {
                PurchaseEvents.log(if (UserService.isNewUser()) PurchaseEvents.coins2000NewUserEvent() else PurchaseEvents.coins2000Event())
            } else if (orderId.contains("8000")) {
                PurchaseEvents.log(if (UserService.isNewUser()) PurchaseEvents.coins8000NewUserEvent() else PurchaseEvents.coins8000Event())
            } else if (orderId.contains("16000")) {
                PurchaseEvents.log(if (UserService.isNewUser()) PurchaseEvents.coins16000NewUserEvent() else PurchaseEvents.coins16000Event())
            }
        }
        // The balance is replaced, not increased, by the response's count; a non-numeric count
        // sets it to 0.
        UserService.updateCoinCount((coin_number.coins_count.toIntOrNull() ?: 0))
    }

    /**
     * Records the pending VIP order before any network call. Outside CN it only stores the fields
     * for the status subscriber.
     */
    fun payVip(
            activity: Activity,
            id: String,
            item: String,
            title: String,
            type: Int
    ) {
        itemName = item
        orderId = id
        vipPurchase = true
        // Cleared so an expiry date from an earlier VIP order can't be applied to this one.
        expiryDate = null
        if (isCN) {
            val dialog = (activity as? BaseActivity<*, *>)?.loadingDialog()
            PaymentDialog(activity) {
                // The dialog's true result takes the Alipay branch and false takes WeChat Pay.
                if (it) {
                    val disposable = AlipayVipRequest(id)
                            .request()
                            .withDialog(dialog)
                            .subscribe {
                                // Saved before launching the payment, so the tokenless branch in
                                // init can apply it.
                                expiryDate = it.vip_expiry_date.toString()
                                AlipayManager.pay(activity, type, it.sign_content)
                            }
                    // The order request is kept in UserService's disposables.
                    AutoDisposer.addTo(disposable, UserService.disposables())
                } else {
                    val disposable = WechatVipRequest(id)
                            .request()
                            .withDialog(dialog)
                            .subscribe {
                                expiryDate = it.vip_expiry_date.toString()
                                WeChatPay.pay(
                                        activity,
                                        type,
                                        gson.toJson(it)
                                )
                            }
                    AutoDisposer.addTo(disposable, UserService.disposables())
                }
            }.show()
        }
    }

    /**
     * Records the pending coin order. expiryDate is left as it is, since only VIP purchases read
     * it.
     */
    fun payCoin(
            activity: Activity,
            id: String,
            item: String
    ) {
        itemName = item
        orderId = id
        vipPurchase = false
        if (isCN) {
            // Unlike payVip, no loading dialog is shown while the coin order is fetched.
            PaymentDialog(activity) {
                if (it) {
                    val disposable = AlipayCoinRequest(id)
                            .request()
                            .delayResult(100)
                            .subscribe {
                                AlipayManager.pay(activity, 1, it.data)
                            }
                    AutoDisposer.addTo(disposable, UserService.disposables())
                } else {
                    val disposable = WechatCoinRequest(id)
                            .request()
                            .delayResult(100)
                            .subscribe {
                                WeChatPay.pay(
                                        activity,
                                        0,
                                        gson.toJson(it)
                                )
                            }
                    AutoDisposer.addTo(disposable, UserService.disposables())
                }
            }.show()
        }
    }
}
