/*
 * Shows a trial offer dialog that cannot be cancelled and displays the price from VipPriceModel.
 * It logs the show, close and purchase taps. A purchase tap starts the VIP payment but leaves the
 * dialog open. The dialog closes on the close icon or when a BecomeVip event arrives on EventBus,
 * and that subscription is added to disposables.
 */
package com.ixbeno.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belnovia.addTo
import com.torririx.base.util.ex.screenWidth
import com.torririx.base.util.ex.DimenUtil
import com.torririx.base.util.ex.EventBus
import com.ixbeno.R
import com.ixbeno.ViewIds
import com.ixbeno.utils.AnalyticsTracker
import com.ixbeno.utils.BecomeVip
import com.ixbeno.utils.pay.PaymentHelper
import com.ixbeno.utils.pay.VipPriceModel

class TrialDialog(private val activity: Activity, private val model: VipPriceModel) : BaseTranslateDialog(activity, R.layout.dialog_register_trial) {
    /**
     * Width is 85% of the screen, capped at 360 dp: a 1080 px screen at density 3 gives min(918,
     * 1080) = 918 px, while a 1440 px screen at density 2 gives min(1224, 720) = 720 px.
     */
    private val width = minOf((screenWidth().toDouble() * 0.85).toInt(), DimenUtil.dpToPx(360).toInt())

    override fun getWidth(): Int {
        return width
    }

    override fun View.initView() {
        AnalyticsTracker.trialShow()
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        findViewById<ImageView>(ViewIds.close).setOnClickListener {
            AnalyticsTracker.trialClose()
            dialog.dismiss()
        }
        findViewById<TextView>(R.id.totalMoney).text = model.price
        findViewById<TextView>(ViewIds.purchase).setOnClickListener {
            AnalyticsTracker.trialPurchase()
            PaymentHelper.payVip(activity, model.id, model.item, model.title, -1)
        }
        EventBus.observe(BecomeVip::class.java).subscribe {
            dialog.dismiss()
        }.addTo(disposables)
    }
}
