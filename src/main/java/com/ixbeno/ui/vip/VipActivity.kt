/*
 * Shows a premium subscription screen with two parts: a looping, auto-scrolling carousel of
 * feature pages over crossfading backgrounds, and up to four purchase plan rows. initView fills
 * four parallel lists (titles, icons, descriptions, backgrounds), choosing the set by
 * UserService.isDaddy(). A PagerAdapter and a page-change listener both read these lists at
 * position modulo the icon count. An Rx interval advances the pager every four seconds, and a
 * touch listener holds it back through a shared timestamp. Plan rows come from
 * PaymentRequest.vipProducts() under keys 0, 1, 3 and 6, and tapping a row logs an analytics event
 * chosen by the "data" extra before calling PaymentHelper.payVip.
 */
package com.ixbeno.ui.vip

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.belnovia.addTo
import com.torririx.base.util.ex.DimenUtil
import com.torririx.base.util.ex.EventBus
import com.torririx.base.util.ex.statusBarHeight
import com.jakewharton.rxbinding3.view.clicks
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.parameters
import com.ixbeno.network.request.payment.PaymentRequest
import com.ixbeno.ui.base.EmptyActivity
import com.ixbeno.utils.AnalyticsTracker
import com.ixbeno.utils.PurchaseVipSuccess
import com.ixbeno.utils.pay.PaymentHelper
import com.ixbeno.utils.pay.VipPriceModel
import com.prilevio.app.activities.kotlin.setting.premium.PremiumActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_vip.*
import kotlinx.android.synthetic.main.activity_vip.view.*
import kotlinx.android.synthetic.main.item_premium_dialog.view.*
import org.jetbrains.anko.startActivity
import java.util.concurrent.TimeUnit

class VipActivity : EmptyActivity() {

    /**
     * Every finish, whether from the close button or a purchase-success event, leaves with the
     * slide-down animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_down, R.anim.slide_down_exit)
    }

    override val layoutId: Int = R.layout.activity_vip
    /**
     * Read once on first use; keys 0, 1, 3 and 6 are looked up below, with key 0 being the trial
     * plan.
     */
    private val productMap by lazy { PaymentRequest.vipProducts() }
    /**
     * Defaults to 0 when the extra is absent; it picks the analytics call and can grant trial
     * eligibility.
     */
    private val dataType by lazy { intent.getIntExtra("data", 0) }
    /**
     * When false, the last entry of every list is dropped, which hides the all-privileges page.
     */
    private val showAll by lazy { intent.getBooleanExtra("data1", false) }

    override fun initView(savedInstanceState: Bundle?) {
        // On API 19–20 the translucent status flag lets content draw under the status bar. On 21
        // and later that flag is cleared and a transparent status bar color is used instead, while
        // the layout flags below keep the content fullscreen.
        if (Build.VERSION.SDK_INT in 19..20) {
            setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false)
            window.statusBarColor = Color.TRANSPARENT
        }
        super.initView(savedInstanceState)
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down)
        // The layout extends under the status bar, so the close button is pushed down by the
        // status bar height to stay tappable.
        close.setPadding(close.paddingLeft, close.paddingTop + statusBarHeight(),
                close.paddingRight, close.paddingBottom)
        // These lists must stay aligned index by index. The adapter reads titles and descriptions
        // at position % content.size, so both need at least content.size entries.
        val titleList = mutableListOf<String>()
        val content = mutableListOf<Int>()
        val desc = mutableListOf<String>()
        val bg = mutableListOf<Int>()
        if (UserService.isDaddy()) {
            DimenUtil.getStringArray(R.array.daddy_renew_arr).forEach { title ->
                titleList.add(title)
            }
            intArrayOf(
                    R.mipmap.ic_premium_vip_medal_new,
                    R.mipmap.ic_premium_message_new,
                    R.mipmap.ic_premium_visitors_new,
                    R.mipmap.ic_premium_contact_info_new,
                    R.mipmap.ic_premium_free_view_new,
                    R.mipmap.ic_premium_traceless_visit_new,
                    R.mipmap.ic_premium_control_see_you_new,
                    R.mipmap.ic_premium_block_message_new,
                    R.mipmap.ic_premium_all_privileges_new
            ).forEach { icon ->
                content.add(icon)
            }
            // Both branches add nine backgrounds, but indexing is modulo content.size, so only the
            // first content.size entries are ever shown.
            bg.addAll(intArrayOf(
                    R.mipmap.bg_premium_medal,
                    R.mipmap.bg_premium_moments,
                    R.mipmap.bg_premium_contact,
                    R.mipmap.bg_premium_match,
                    R.mipmap.bg_premium_video,
                    R.mipmap.bg_premium_moments,
                    R.mipmap.bg_premium_message,
                    R.mipmap.bg_premium_visitors,
                    R.mipmap.bg_premium_contact
            ).toList())
            DimenUtil.getStringArray(R.array.daddy_premium_description_arr).forEach { desc1 ->
                desc.add(desc1)
            }
        } else {
            DimenUtil.getStringArray(R.array.baby_renew_arr).forEach { title ->
                titleList.add(title)
            }
            intArrayOf(
                    R.mipmap.ic_premium_vip_medal_new,
                    R.mipmap.ic_premium_message_new,
                    R.mipmap.ic_premium_visitors_new,
                    R.mipmap.ic_premium_free_view_new,
                    R.mipmap.ic_premium_traceless_visit_new,
                    R.mipmap.ic_premium_block_message_new,
                    R.mipmap.ic_premium_all_privileges_new
            ).forEach { icon ->
                content.add(icon)
            }
            bg.addAll(intArrayOf(
                    R.mipmap.bg_premium_medal,
                    R.mipmap.bg_premium_moments,
                    R.mipmap.bg_premium_contact,
                    R.mipmap.bg_premium_match,
                    R.mipmap.bg_premium_video,
                    R.mipmap.bg_premium_moments,
                    R.mipmap.bg_premium_message,
                    R.mipmap.bg_premium_visitors,
                    R.mipmap.bg_premium_contact
            ).toList())
            DimenUtil.getStringArray(R.array.baby_premium_description_arr).forEach { desc1 ->
                desc.add(desc1)
            }
        }
        // The all-privileges icon is last in both icon arrays, so this removal drops that page;
        // for example, 9 daddy pages become 8.
        if (!showAll) {
            titleList.removeAt(titleList.size - 1)
            content.removeAt(content.size - 1)
            desc.removeAt(desc.size - 1)
            bg.removeAt(bg.size - 1)
        }
        viewPager.adapter = object : PagerAdapter() {

            // Large page count so the pager can keep scrolling forward in a loop
            override fun getCount() = content.size * 1000

            override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // Inflated without a parent and then added to the container by hand, which is what
                // the pager expects from instantiateItem.
                val view = LayoutInflater.from(this@VipActivity).inflate(R.layout.item_premium_dialog, null)

                container.addView(view)
                (view.linearLayout as LinearLayout).gravity = Gravity.CENTER
                val icon = content[position % content.size]
                view.image.setImageResource(icon)
                view.title.text = titleList[position % content.size]
                // The all-privileges page is recognised by its icon resource rather than its
                // position, so it still matches after the list lengths change.
                if (icon == R.mipmap.ic_premium_all_privileges_new) {
                    view.description.visibility = View.GONE
                    view.all.visibility = View.VISIBLE
                    view.all.setOnClickListener {
                        view.context.startActivity<PremiumActivity>()
                    }
                } else {
                    view.description.visibility = View.VISIBLE
                    view.all.visibility = View.GONE
                    view.description.text = desc[position % content.size]
                }
                return view
            }

            // The returned View is the key object, so it is removed directly.
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                if (`object` is View) {
                    container.removeView(`object`)
                }
            }
        }
        // The indicator gets the real page count, not the inflated adapter count.
        indicator.setViewPager(viewPager, content.size)
        background2.setImageResource(bg[0])
        // Both values are captured by the listeners below and shared across their calls.
        var lastOffset = 0f
        var lastTouch = -1L
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
            ) {
                // Repeated callbacks with the same offset are ignored.
                if (lastOffset != positionOffset) {
                    // An offset of 0 means the pager has settled. The settled background goes onto
                    // whichever layer is currently mostly visible (alpha above 0.5), and the other
                    // layer is hidden, so the image does not flash.
                    if (positionOffset == 0f) {
                        if (background2.alpha > 0.5) {
                            background2.setImageResource(bg[position % content.size])
                            background2.alpha = 1f
                            background1.alpha = 0f
                        } else {
                            background1.setImageResource(bg[position % content.size])
                            background1.alpha = 1f
                            background2.alpha = 0f
                        }
                    } else {
                        // While scrolling, the layers crossfade between the floor and ceil pages.
                        // Example: position 2, offset 0.3 gives bg[2] at alpha 0.7 and bg[3] at
                        // alpha 0.3. With 7 pages, position 6 and offset 0.5 make the ceil 7 % 7 =
                        // 0, wrapping to the first background.
                        background1.setImageResource(bg[Math.floor((position + positionOffset).toDouble()).toInt() % content.size])
                        background1.alpha = 1 - positionOffset
                        background2.setImageResource(bg[Math.ceil((position + positionOffset).toDouble()).toInt() % content.size])
                        background2.alpha = positionOffset
                    }
                    lastOffset = positionOffset
                }
            }

            override fun onPageSelected(position: Int) {
            }
        })
        // Auto-advance every 4 seconds, skipped while the user touched the pager within the last 4 seconds
        Observable.interval(4, TimeUnit.SECONDS)
                .filter {
                    // lastTouch starts at -1, so ticks pass until the first touch. Long.MAX_VALUE
                    // makes the difference negative, so nothing passes while a finger is down.
                    System.currentTimeMillis() - lastTouch > 4000
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The interval emits on a background scheduler, so the pager is moved only
                    // after observeOn switches to the main thread.
                    viewPager.setCurrentItem(viewPager.currentItem + 1, true)
                }
                .addTo(disposables)
        viewPager.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                // While a finger is on the pager, no tick passes the filter.
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> lastTouch = Long.MAX_VALUE
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> lastTouch = System.currentTimeMillis()
            }
            // Returning false leaves the event to the pager, so swiping still works.
            false
        }
        // take(1) makes only the first tap call finish.
        close.clicks()
                .take(1)
                .subscribe {
                    finish()
                }
                .addTo(disposables)
        val layouts = listOf<View>(
                layout1,
                layout2,
                layout3,
                layout4
        )
        val plan = productMap[0]
        // isTrialEligible repeats the null check, but the check here is what lets plan be used as
        // non-null below.
        if (plan != null && this.isTrialEligible(plan)) {
            layouts[0].visibility = View.VISIBLE
            layouts[0].month.text = "1 ${DimenUtil.getString(R.string.month)}"
            layouts[0].save.setText(R.string.after_trial)
            layouts[0].totalMoney.setText(R.string.seven_day_trial)
            layouts[0].setOnClickListener {
                when {
                    dataType == 0 -> {
                        AnalyticsTracker.trackPurchaseA()
                    }
                    dataType == 1 -> {
                        AnalyticsTracker.trackPurchaseB()
                    }
                }
                // The trial row starts payment for the key-0 product with the same trailing -1
                // that the other rows pass.
                PaymentHelper.payVip(this, plan.id, plan.item, plan.title, -1)
            }
        } else {
            layouts[0].visibility = View.GONE
        }
        // getValue throws NoSuchElementException if the map is non-empty but lacks key 1, 3 or 6.
        if (productMap.isNotEmpty()) {
            bindPlan(layouts[1], 1, productMap.getValue(1))
            bindPlan(layouts[2], 3, productMap.getValue(3))
            bindPlan(layouts[3], 6, productMap.getValue(6))
        }
    }

    /**
     * Returns true only for non-daddy users with a plan, when remote parameter baby_trial_switch
     * is "1" and either is_purchased_vip is "0" or dataType is 0. A null stateInfo fails the "0"
     * comparison, so those users qualify only through dataType 0.
     */
    private fun isTrialEligible(plan: VipPriceModel?): Boolean {
        val trialEnable = !UserService.isDaddy()
                && plan != null
                && ("0" == UserService.stateInfo?.is_purchased_vip || dataType == 0)
                && "1" == parameters.baby_trial_switch

        return trialEnable
    }

    private fun bindPlan(view: View, month: Int, priceModel: VipPriceModel) {
        // Example: month 1 uses R.string.month, giving "1 …"; month 3 uses R.string.months.
        view.month.text = "$month ${DimenUtil.getString(if (month > 1) R.string.months else R.string.month)}"
        if (priceModel.save > 0) {
            // save_number is formatted with the save value; a save of 0 or less shows a single
            // space instead.
            view.save.text = String.format(DimenUtil.getString(R.string.save_number), priceModel.save)
        } else {
            view.save.text = " "
        }
        view.totalMoney.text = priceModel.price
        view.setOnClickListener {
            when {
                dataType == 0 -> {
                    AnalyticsTracker.trackPurchaseA()
                }
                dataType == 1 -> {
                    AnalyticsTracker.trackPurchaseB()
                }
            }
            PaymentHelper.payVip(this, priceModel.id, priceModel.item, priceModel.title, -1)
        }
        // This runs once per bindPlan call, so three subscriptions are registered, and each one
        // finishes the activity when a PurchaseVipSuccess event arrives.
        EventBus.observe(PurchaseVipSuccess::class.java)
                .subscribe {
                    finish()
                }
                .addTo(disposables)
    }

    /**
     * Sets the bits with OR or clears them with an inverted mask on a copy of the attributes.
     * Assigning the attributes back is what makes the window apply the change.
     */
    private fun setWindowFlag(bits: Int, on: Boolean) {
        val win = window
        val winParams = win.attributes
        if (on) {
            winParams.flags = winParams.flags or bits
        } else {
            winParams.flags = winParams.flags and bits.inv()
        }
        win.attributes = winParams
    }

}
