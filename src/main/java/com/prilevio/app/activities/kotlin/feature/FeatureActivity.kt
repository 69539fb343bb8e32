/*
 * Shows up to four coin-priced offers for getting featured and a countdown of remaining featured
 * time, and turns a confirmed choice into a purchase request. Each view-model state emission fans
 * out to separate subscriptions for the loading dialog, the price rows and the countdown, and all
 * of their disposables are held in disposables. Tapping a row selects it and opens a FeatureDialog
 * with that row's displayed texts. On Confirm, the user's coins_num is compared with the row's
 * price: enough coins emits a FeaturePurchaseRequest into viewModel.actions(), otherwise
 * GetCoinsActivity may be opened. InitAction is sent last, after every subscription is wired.
 */
package com.prilevio.app.activities.kotlin.feature

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.belnovia.AutoDisposer
import com.belnovia.bindTo
import com.torririx.base.dialog.DialogAction
import com.jakewharton.rxbinding2.view.clicks
import com.prilevio.app.R
import com.prilevio.app.activities.GetCoinsActivity
import com.prilevio.app.activities.kotlin.BaseActivity
import com.ixbeno.dialog.FeatureDialog
import com.prilevio.app.model.kotlin.FeaturePrice
import com.prilevio.app.utils.kotlin.AccountManager
import com.prilevio.app.utils.kotlin.InitAction
import com.prilevio.app.utils.kotlin.ex.UserSession
import io.reactivex.Observable

/**
 * Activity bound to FeatureViewModel and FeatureState; labels are built by string concatenation,
 * which is what the SetTextI18n lint suppression covers.
 */
@SuppressLint("SetTextI18n")
class FeatureActivity : BaseActivity<FeatureViewModel, FeatureState>() {
    override val layoutId = R.layout.activity_feature
    /**
     * Created with the activity instance; every state() and actions() stream used below comes from
     * this one instance.
     */
    override val viewModel = FeatureViewModel()

    /**
     * Only sets up the toolbar title and back icon; all subscriptions are made in initListeners.
     */
    override fun initialize(savedInstanceState: Bundle?) {
        supportActionBar?.title = UserSession.getString(R.string.get_featured)
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.mipmap.btn_back)
    }

    /**
     * Wires every stream; with no signed-in user the activity closes before anything is subscribed
     * or InitAction is sent.
     */
    override fun initListeners() {
        if (UserSession.currentUser() == null) {
            finish()
            return
        }

        // The coin fetch is subscribed with no handlers; its disposable joins the others so it is
        // disposed with them.
        AutoDisposer.addTo(AccountManager.fetchUserCoins().subscribe(), disposables)

        // Maps each state to isActive; distinctUntilChanged means the loading dialog is shown or
        // dismissed only when the flag flips, not on every state.
        val loadingDisposable = viewModel.state()
            .map { it.isActive }
            .distinctUntilChanged()
            .subscribe { active ->
                if (active) loadingDialog.show() else loadingDialog.dismiss()
            }
        AutoDisposer.addTo(loadingDisposable, disposables)

        // Chooses rows by list size: four or more fills rows 1 to 4, and each smaller size fills
        // the leading rows and hides the rest as INVISIBLE, so their space stays in the layout.
        val pricesDisposable = viewModel.state()
            .map { it.prices }
            .subscribe { featurePrice ->
                when {
                    // For example, 5 prices fill rows 1 to 4 from indexes 0 to 3; index 4 is never
                    // shown.
                    featurePrice.size > 3 -> {
                        showFirstPrice(featurePrice[0])
                        showSecondPrice(featurePrice[1])
                        showThirdPrice(featurePrice[2])
                        showFourthPrice(featurePrice[3])
                    }
                    featurePrice.size > 2 -> {
                        showFirstPrice(featurePrice[0])
                        showSecondPrice(featurePrice[1])
                        showThirdPrice(featurePrice[2])
                        findViewById<RelativeLayout>(R.id.priceLayout4).visibility = View.INVISIBLE
                    }
                    featurePrice.size > 1 -> {
                        showFirstPrice(featurePrice[0])
                        showSecondPrice(featurePrice[1])
                        findViewById<RelativeLayout>(R.id.priceLayout3).visibility = View.INVISIBLE
                        findViewById<RelativeLayout>(R.id.priceLayout4).visibility = View.INVISIBLE
                    }
                    featurePrice.isNotEmpty() -> {
                        showFirstPrice(featurePrice[0])
                        findViewById<RelativeLayout>(R.id.priceLayout2).visibility = View.INVISIBLE
                        findViewById<RelativeLayout>(R.id.priceLayout3).visibility = View.INVISIBLE
                        findViewById<RelativeLayout>(R.id.priceLayout4).visibility = View.INVISIBLE
                    }
                    else -> {
                        // An empty list hides every row.
                        findViewById<RelativeLayout>(R.id.priceLayout1).visibility = View.INVISIBLE
                        findViewById<RelativeLayout>(R.id.priceLayout2).visibility = View.INVISIBLE
                        findViewById<RelativeLayout>(R.id.priceLayout3).visibility = View.INVISIBLE
                        findViewById<RelativeLayout>(R.id.priceLayout4).visibility = View.INVISIBLE
                    }
                }
            }
        AutoDisposer.addTo(pricesDisposable, disposables)

        // All four fields at zero means no remaining time, so the countdown block is removed with
        // GONE.
        val expiredDisposable = viewModel.state()
            .filter { it.days == 0 && it.hours == 0 && it.mins == 0 && it.seconds == 0 }
            .distinctUntilChanged()
            .subscribe {
                findViewById<LinearLayout>(R.id.expiryDateLayout).visibility = View.GONE
            }
        AutoDisposer.addTo(expiredDisposable, disposables)

        // Any non-zero field shows the block and writes the four numbers as plain integers, e.g.
        // days=1, hours=0 prints "1" and "0". This runs on every such state, so the counter
        // follows each emission.
        val expiryDisposable = viewModel.state()
            .filter { it.days != 0 || it.hours != 0 || it.mins != 0 || it.seconds != 0 }
            .subscribe {
                findViewById<LinearLayout>(R.id.expiryDateLayout).visibility = View.VISIBLE
                findViewById<TextView>(R.id.days).text = it.days.toString()
                findViewById<TextView>(R.id.hours).text = it.hours.toString()
                findViewById<TextView>(R.id.mins).text = it.mins.toString()
                findViewById<TextView>(R.id.seconds).text = it.seconds.toString()
            }
        AutoDisposer.addTo(expiryDisposable, disposables)

        // Each row's click stream first marks only that row selected, then flatMaps into the
        // observable returned by FeatureDialog.show(); only Confirm results go on to the coin
        // check.
        val firstPriceActions = findViewById<RelativeLayout>(R.id.priceLayout1).clicks()
                .flatMap {
                    findViewById<RelativeLayout>(R.id.priceLayout1).isSelected = true
                    findViewById<RelativeLayout>(R.id.priceLayout2).isSelected = false
                    findViewById<RelativeLayout>(R.id.priceLayout3).isSelected = false
                    findViewById<RelativeLayout>(R.id.priceLayout4).isSelected = false
                    // Dialog texts are read back from the row's TextViews, so they match what
                    // showFirstPrice last wrote, such as the formatDuration label and "100 "
                    // followed by the coins string.
                    val txt0 = findViewById<TextView>(R.id.featureBoost0).text.toString()
                    val txtcoin0 = findViewById<TextView>(R.id.featureCoins0).text.toString()
                    FeatureDialog(this, txt0, txtcoin0).show()
                }
                .filter { it == DialogAction.Confirm }
                .flatMap {
                    val user = UserSession.currentUser()
                    // Both coins_num and the price go through Integer.parseInt, which throws on
                    // non-numeric text. Example: coins_num "120" and prices[0].price "100" give
                    // 120 >= 100, so a request with prices[0].feature_id is emitted. The price is
                    // read from currentModel() at confirm time, not from the label.
                    if (user?.coins_num != null && Integer.parseInt(user.coins_num) >= Integer.parseInt(viewModel.currentModel().prices[0].price)) {
                        Observable.just(FeaturePurchaseRequest(viewModel.currentModel().prices[0].feature_id))
                    } else if (user != null) {
                        // A known user without enough coins, or with a null coins_num, is sent to
                        // GetCoinsActivity and nothing is emitted; with no user at all, the last
                        // branch emits nothing and opens nothing.
                        startActivity(Intent(this, GetCoinsActivity::class.java))
                        Observable.empty()
                    } else {
                        Observable.empty()
                    }
                }
        // Requests emitted by this chain are bound to viewModel.actions(), the same input that
        // later receives InitAction.
        AutoDisposer.addTo(firstPriceActions.bindTo(viewModel.actions()), disposables)

        val secondPriceActions = findViewById<RelativeLayout>(R.id.priceLayout2).clicks()
                .flatMap {
                    findViewById<RelativeLayout>(R.id.priceLayout1).isSelected = false
                    findViewById<RelativeLayout>(R.id.priceLayout2).isSelected = true
                    findViewById<RelativeLayout>(R.id.priceLayout3).isSelected = false
                    findViewById<RelativeLayout>(R.id.priceLayout4).isSelected = false
                    val txt1 = findViewById<TextView>(R.id.featureBoost1).text.toString()
                    val txtcoin1 = findViewById<TextView>(R.id.featureCoins1).text.toString()
                    FeatureDialog(this, txt1, txtcoin1).show()
                }
                .filter { it == DialogAction.Confirm }
                .flatMap {
                    val user = UserSession.currentUser()
                    // In row 2, a null user or an empty coins_num falls to the else branch and
                    // opens GetCoinsActivity, as does a balance below prices[1].price.
                    if (user != null && !TextUtils.isEmpty(user.coins_num) && Integer.parseInt(user.coins_num) >= Integer.parseInt(viewModel.currentModel().prices[1].price)) {
                        Observable.just(FeaturePurchaseRequest(viewModel.currentModel().prices[1].feature_id))
                    } else {
                        startActivity(Intent(this, GetCoinsActivity::class.java))
                        Observable.empty()
                    }
                }
        AutoDisposer.addTo(secondPriceActions.bindTo(viewModel.actions()), disposables)

        val thirdPriceActions = findViewById<RelativeLayout>(R.id.priceLayout3).clicks()
                .flatMap {
                    findViewById<RelativeLayout>(R.id.priceLayout1).isSelected = false
                    findViewById<RelativeLayout>(R.id.priceLayout2).isSelected = false
                    findViewById<RelativeLayout>(R.id.priceLayout3).isSelected = true
                    findViewById<RelativeLayout>(R.id.priceLayout4).isSelected = false
                    val txt2 = findViewById<TextView>(R.id.featureBoost2).text.toString()
                    val txtcoin2 = findViewById<TextView>(R.id.featureCoins2).text.toString()
                    FeatureDialog(this, txt2, txtcoin2).show()
                }
                .filter { it == DialogAction.Confirm }
                .flatMap {
                    val user = UserSession.currentUser()
                    // Row 3 checks only that a user exists before parsing coins_num; every other
                    // outcome, including no user, opens GetCoinsActivity.
                    if (user != null && Integer.parseInt(user.coins_num) >= Integer.parseInt(viewModel.currentModel().prices[2].price)) {
                        Observable.just(FeaturePurchaseRequest(viewModel.currentModel().prices[2].feature_id))
                    } else {
                        startActivity(Intent(this, GetCoinsActivity::class.java))
                        Observable.empty()
                    }
                }
        AutoDisposer.addTo(thirdPriceActions.bindTo(viewModel.actions()), disposables)

        val fourthPriceActions = findViewById<RelativeLayout>(R.id.priceLayout4).clicks()
                .flatMap {
                    findViewById<RelativeLayout>(R.id.priceLayout1).isSelected = false
                    findViewById<RelativeLayout>(R.id.priceLayout2).isSelected = false
                    findViewById<RelativeLayout>(R.id.priceLayout3).isSelected = false
                    findViewById<RelativeLayout>(R.id.priceLayout4).isSelected = true
                    val txt3 = findViewById<TextView>(R.id.featureBoost3).text.toString()
                    val txtcoin3 = findViewById<TextView>(R.id.featureCoins3).text.toString()
                    FeatureDialog(this, txt3, txtcoin3).show()
                }
                .filter { it == DialogAction.Confirm }
                .flatMap {
                    val user = UserSession.currentUser()
                    // Same check as row 3, compared against prices[3].
                    if (user != null && Integer.parseInt(user.coins_num) >= Integer.parseInt(viewModel.currentModel().prices[3].price)) {
                        Observable.just(FeaturePurchaseRequest(viewModel.currentModel().prices[3].feature_id))
                    } else {
                        startActivity(Intent(this, GetCoinsActivity::class.java))
                        Observable.empty()
                    }
                }
        AutoDisposer.addTo(fourthPriceActions.bindTo(viewModel.actions()), disposables)

        // Sent after all subscriptions so that any state produced in response to it reaches the
        // handlers above.
        viewModel.actions().onNext(InitAction)
    }

    /**
     * Turns a duration in seconds into the feature_boost label plus a day or hour phrase; singular
     * and plural use different format strings.
     */
    private fun formatDuration(duration: Int): String {
        // 86400 seconds or more counts whole days with integer division: 172800 gives 2 and
        // for_number_days, while 129600 gives 1 and for_number_day, dropping the extra 12 hours.
        if (duration >= 24 * 60 * 60) {
            val day = duration / 86400
            return if (day == 1) {
                UserSession.getString(R.string.feature_boost) + String.format(UserSession.getString(R.string.for_number_day), day)
            } else {
                UserSession.getString(R.string.feature_boost) + String.format(UserSession.getString(R.string.for_number_days), day)
            }
        } else {
            // Under a day, whole hours are counted, floored but never below 1: 1800 gives 0, which
            // is raised to 1 and uses for_number_hr, and 7200 gives 2 and uses for_number_hrs.
            // Negative input also lands here and shows 1 hour.
            var hour = duration / 3600
            if (hour < 1)
                hour = 1
            return if (hour == 1) {
                UserSession.getString(R.string.feature_boost) + String.format(UserSession.getString(R.string.for_number_hr), hour)
            } else {
                UserSession.getString(R.string.feature_boost) + String.format(UserSession.getString(R.string.for_number_hrs), hour)
            }
        }
    }

    /**
     * Fills row 1 and makes it visible; the other three show functions repeat these steps for rows
     * 2 to 4 with their own view ids.
     */
    private fun showFirstPrice(featurePrice: FeaturePrice) {
        findViewById<RelativeLayout>(R.id.priceLayout1).visibility = View.VISIBLE
        // A numeric effective_duration is shown through formatDuration; anything toIntOrNull
        // cannot parse falls back to the offer's name.
        val effectiveDuration = featurePrice.effective_duration.toIntOrNull()
        if (effectiveDuration != null)
            findViewById<TextView>(R.id.featureBoost0).text = formatDuration(effectiveDuration)
        else
            findViewById<TextView>(R.id.featureBoost0).text = featurePrice.name
        findViewById<TextView>(R.id.featureCoins0).text = featurePrice.price + " " + UserSession.getString(R.string.coins)
        // The discount label shows only for a positive integer: "15" gives coins_off formatted
        // with 15, while "" or "0" leave it INVISIBLE. Text that is not empty but not numeric
        // makes parseInt throw.
        if (!featurePrice.discount.isEmpty() && Integer.parseInt(featurePrice.discount) > 0) {
            findViewById<TextView>(R.id.featureOff0).visibility = View.VISIBLE
            findViewById<TextView>(R.id.featureOff0).text = String.format(UserSession.getString(R.string.coins_off), Integer.parseInt(featurePrice.discount))
        } else
            findViewById<TextView>(R.id.featureOff0).visibility = View.INVISIBLE
    }

    /**
     * Row 2 version of showFirstPrice, writing the featureBoost1, featureCoins1 and featureOff1
     * views.
     */
    private fun showSecondPrice(featurePrice: FeaturePrice) {
        findViewById<RelativeLayout>(R.id.priceLayout2).visibility = View.VISIBLE
        val effectiveDuration = featurePrice.effective_duration.toIntOrNull()
        if (effectiveDuration != null)
            findViewById<TextView>(R.id.featureBoost1).text = formatDuration(effectiveDuration)
        else
            findViewById<TextView>(R.id.featureBoost1).text = featurePrice.name
        findViewById<TextView>(R.id.featureCoins1).text = featurePrice.price + " " + UserSession.getString(R.string.coins)
        if (!featurePrice.discount.isEmpty() && Integer.parseInt(featurePrice.discount) > 0) {
            findViewById<TextView>(R.id.featureOff1).visibility = View.VISIBLE
            findViewById<TextView>(R.id.featureOff1).text = String.format(UserSession.getString(R.string.coins_off), Integer.parseInt(featurePrice.discount))
        } else
            findViewById<TextView>(R.id.featureOff1).visibility = View.INVISIBLE
    }

    /**
     * Row 3 version of showFirstPrice, writing the views with index 2.
     */
    private fun showThirdPrice(featurePrice: FeaturePrice) {
        findViewById<RelativeLayout>(R.id.priceLayout3).visibility = View.VISIBLE
        val effectiveDuration = featurePrice.effective_duration.toIntOrNull()
        if (effectiveDuration != null)
            findViewById<TextView>(R.id.featureBoost2).text = formatDuration(effectiveDuration)
        else
            findViewById<TextView>(R.id.featureBoost2).text = featurePrice.name
        findViewById<TextView>(R.id.featureCoins2).text = featurePrice.price + " " + UserSession.getString(R.string.coins)
        if (!featurePrice.discount.isEmpty() && Integer.parseInt(featurePrice.discount) > 0) {
            findViewById<TextView>(R.id.featureOff2).visibility = View.VISIBLE
            findViewById<TextView>(R.id.featureOff2).text = String.format(UserSession.getString(R.string.coins_off), Integer.parseInt(featurePrice.discount))
        } else
            findViewById<TextView>(R.id.featureOff2).visibility = View.INVISIBLE
    }

    /**
     * Row 4 version of showFirstPrice, writing the views with index 3.
     */
    private fun showFourthPrice(featurePrice: FeaturePrice) {
        findViewById<RelativeLayout>(R.id.priceLayout4).visibility = View.VISIBLE
        val effectiveDuration = featurePrice.effective_duration.toIntOrNull()
        if (effectiveDuration != null)
            findViewById<TextView>(R.id.featureBoost3).text = formatDuration(effectiveDuration)
        else
            findViewById<TextView>(R.id.featureBoost3).text = featurePrice.name
        findViewById<TextView>(R.id.featureCoins3).text = featurePrice.price + " " + UserSession.getString(R.string.coins)
        if (!featurePrice.discount.isEmpty() && Integer.parseInt(featurePrice.discount) > 0) {
            findViewById<TextView>(R.id.featureOff3).visibility = View.VISIBLE
            findViewById<TextView>(R.id.featureOff3).text = String.format(UserSession.getString(R.string.coins_off), Integer.parseInt(featurePrice.discount))
        } else
            findViewById<TextView>(R.id.featureOff3).visibility = View.INVISIBLE
    }
}
