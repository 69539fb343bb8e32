/*
 * A sign-up screen that sells VIP. It slides in, ignores the back button and shows an endlessly
 * looping pager of premium benefit cards. The cards' icons, titles and descriptions depend on
 * whether UserService.isDaddy() is true. As the pager scrolls, two stacked background images
 * cross-fade. A 4-second timer advances the pager unless a finger was lifted within the last 4
 * seconds. The buy button pays for the product keyed 0, and the close button may post a delayed
 * VipRefreshEvent. Every Rx subscription goes into the inherited disposables container.
 */
package com.ixbeno.ui.register

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.belnovia.AutoDisposer
import com.torririx.base.util.ex.DimenUtil
import com.torririx.base.util.ex.EventBus
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.parameters
import com.ixbeno.network.request.payment.PaymentRequest
import com.ixbeno.ui.base.EmptyActivity
import com.prilevio.app.activities.kotlin.setting.premium.PremiumActivity
import com.ixbeno.utils.AnalyticsTracker
import com.ixbeno.utils.PurchaseVipSuccess
import com.ixbeno.utils.VipRefreshEvent
import com.ixbeno.utils.pay.PaymentHelper
import com.ixbeno.utils.pay.VipPriceModel
import com.prilevio.app.views.kotlin.PremiumCircleIndicator
import com.ixbeno.widgets.ViewPagerFixed
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import org.jetbrains.anko.startActivity
import java.util.concurrent.TimeUnit

class RegisterVipActivity : EmptyActivity() {

    override val layoutId: Int
        get() = R.layout.dialog_register_vip

    override fun finish() {
        super.finish()
        // Called after super.finish(), so each exit path plays the slide-down animation: the close
        // button and the PurchaseVipSuccess event.
        overridePendingTransition(R.anim.slide_down, R.anim.slide_down_exit)
    }

    /**
     * Because super is not called, the back key does nothing. In this class the screen closes only
     * through the close button or a purchase success event.
     */
    override fun onBackPressed() {
        // 拦截返回事件
    }

    override fun observeVipPurchase() {
        super.observeVipPurchase()

        // Each PurchaseVipSuccess event posted on the EventBus closes this screen.
        AutoDisposer.addTo(EventBus.observe(PurchaseVipSuccess::class.java).subscribe { finish() }, disposables)
    }

    /**
     * Built on first access, which is a close or buy click, not at creation. Only key 0 is read. A
     * missing key yields null, and both startPurchase and schedulePrompt accept null.
     */
    private val products: Map<Int, VipPriceModel> by lazy {
        PaymentRequest.vipProducts()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // API 19–20 (KitKat) gets a translucent status bar. The Lollipop branch below clears that
        // flag again and uses a transparent status bar colour instead.
        if (Build.VERSION.SDK_INT in 19..20) {
            setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Lets the layout draw under the status bar, so the background images reach the top
            // edge.
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false)
            window.statusBarColor = Color.TRANSPARENT
        }
        super.initView(savedInstanceState)
        // Enter animation for the slide-up sheet. finish() supplies the matching exit animation.
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down)

        val titles = mutableListOf<String>()
        val images = mutableListOf<Int>()
        val description = mutableListOf<String>()
        val backgrounds = mutableListOf<Int>()

        // The daddy branch has 9 icons and the other branch has 7, and both have 9 backgrounds.
        // Titles, descriptions and backgrounds are all indexed modulo images.size, so only the
        // first images.size entries of each list are ever shown.
        if (UserService.isDaddy()) {
            titles.addAll(DimenUtil.getStringArray(R.array.daddy_renew_arr))
            for (str in intArrayOf(
                R.mipmap.ic_premium_vip_medal_new, R.mipmap.ic_premium_message_new,
                R.mipmap.ic_premium_visitors_new, R.mipmap.ic_premium_contact_info_new,
                R.mipmap.ic_premium_free_view_new, R.mipmap.ic_premium_traceless_visit_new,
                R.mipmap.ic_premium_control_see_you_new, R.mipmap.ic_premium_block_message_new,
                R.mipmap.ic_premium_all_privileges_new
            )) {
                images.add(str)
            }
            for (str in intArrayOf(
                R.mipmap.bg_premium_medal, R.mipmap.bg_premium_moments,
                R.mipmap.bg_premium_contact, R.mipmap.bg_premium_match,
                R.mipmap.bg_premium_video,R.mipmap.bg_premium_moments,R.mipmap.bg_premium_message,
                R.mipmap.bg_premium_visitors,R.mipmap.bg_premium_contact
            )) {
                backgrounds.add(str)
            }

            description.addAll(DimenUtil.getStringArray(R.array.daddy_premium_description_arr))
        } else {
            titles.addAll(DimenUtil.getStringArray(R.array.baby_renew_arr))
            for (str in intArrayOf(
                R.mipmap.ic_premium_vip_medal_new, R.mipmap.ic_premium_message_new,
                R.mipmap.ic_premium_visitors_new,
                R.mipmap.ic_premium_free_view_new,
                R.mipmap.ic_premium_traceless_visit_new,
                R.mipmap.ic_premium_block_message_new,
                R.mipmap.ic_premium_all_privileges_new
            )) {
                images.add(str)
            }
            for (str in intArrayOf(
                R.mipmap.bg_premium_medal, R.mipmap.bg_premium_moments,
                R.mipmap.bg_premium_contact, R.mipmap.bg_premium_match,
                R.mipmap.bg_premium_video,R.mipmap.bg_premium_moments,R.mipmap.bg_premium_message,
                R.mipmap.bg_premium_visitors,R.mipmap.bg_premium_contact
            )) {
                backgrounds.add(str)
            }

            description.addAll(DimenUtil.getStringArray(R.array.baby_premium_description_arr))
        }
        val pager = findViewById<ViewPagerFixed>(R.id.viewPager)
        pager.adapter = object : PagerAdapter() {
            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view == obj
            }

            // Many virtual pages make the loop feel endless. For example, with 9 cards the count
            // is 9000, and page 9005 shows card 9005 % 9 = 5.
            override fun getCount(): Int = 1000 * images.size

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // The view is inflated without a parent and added by hand. The returned view is
                // the key that isViewFromObject compares.
                val view = LayoutInflater.from(this@RegisterVipActivity).inflate(R.layout.item_premium_dialog, null)
                container.addView(view)
                view.findViewById<LinearLayout>(R.id.linearLayout).gravity = Gravity.CENTER
                val resId = images[position % images.size]
                view.findViewById<ImageView>(R.id.image).setImageResource(resId)
                view.findViewById<TextView>(R.id.title).text = titles[position % images.size]
                // The all-privileges card is found by its icon resource. It swaps the description
                // for a link that opens PremiumActivity.
                if (resId == R.mipmap.ic_premium_all_privileges_new) {
                    view.findViewById<TextView>(R.id.description).visibility = View.GONE
                    view.findViewById<TextView>(R.id.all).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.all).setOnClickListener(PremiumClickListener(view))
                } else {
                    view.findViewById<TextView>(R.id.description).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.all).visibility = View.GONE
                    view.findViewById<TextView>(R.id.description).text =
                        description[position % images.size]
                }
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                if (obj is View) {
                    container.removeView(obj)
                }
            }
        }

        // The indicator gets the real card count, not the virtual page count, so its dots follow
        // the card index.
        findViewById<PremiumCircleIndicator>(R.id.indicator)
            .setViewPager(findViewById<ViewPagerFixed>(R.id.viewPager), images.size)
        // background2 starts fully showing the first card's background. The scroll listener later
        // alternates which layer is opaque.
        findViewById<ImageView>(R.id.background2).setImageResource(backgrounds[0])

        // These captured locals are shared: the scroll listener uses lastPositionOffset, and the
        // timer and touch listener share lastTouch. Starting lastTouch at -1 lets the very first
        // tick advance the pager.
        var lastPositionOffset = 0f
        var lastTouch = -1L
        findViewById<ViewPagerFixed>(R.id.viewPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageSelected(position: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Repeated callbacks with the same offset are ignored, so images aren't reset
                // needlessly.
                if (lastPositionOffset == positionOffset) return
                lastPositionOffset = positionOffset
                if (positionOffset != 0f) {
                    // During a drag the offset is strictly between 0 and 1, so floor gives the
                    // current page and ceil gives the next one. For example, position 3 with
                    // offset 0.25 shows backgrounds[3] at alpha 0.75 over backgrounds[4] at alpha
                    // 0.25. With 9 cards, position 8 with offset 0.5 wraps to backgrounds[0].
                    findViewById<ImageView>(R.id.background1).setImageResource(backgrounds[Math.floor((position + positionOffset).toDouble()).toInt() % images.size])
                    findViewById<ImageView>(R.id.background1).alpha = 1 - positionOffset
                    findViewById<ImageView>(R.id.background2).setImageResource(backgrounds[Math.ceil((position + positionOffset).toDouble()).toInt() % images.size])
                    findViewById<ImageView>(R.id.background2).alpha = positionOffset
                } else {
                    // Offset 0 means the page has settled. Whichever layer was already more than
                    // half visible becomes the settled image at full alpha, and the other layer is
                    // hidden. This avoids a visible jump when the drag ends.
                    if (findViewById<ImageView>(R.id.background2).alpha > 0.5) {
                        findViewById<ImageView>(R.id.background2).setImageResource(backgrounds[position % images.size])
                        findViewById<ImageView>(R.id.background2).alpha = 1f
                        findViewById<ImageView>(R.id.background1).alpha = 0f
                    } else {
                        findViewById<ImageView>(R.id.background1).setImageResource(backgrounds[position % images.size])
                        findViewById<ImageView>(R.id.background1).alpha = 1f
                        findViewById<ImageView>(R.id.background2).alpha = 0f
                    }
                }
            }
        })

        // Auto-advance the pager every 4 seconds unless the user touched it recently
        AutoDisposer.addTo(Observable.interval(4, TimeUnit.SECONDS)
            .filter { System.currentTimeMillis() - lastTouch > 4000 }
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                // Runs on the main thread. It scrolls smoothly one page forward, and the large
                // virtual count keeps this from running out in practice.
                findViewById<ViewPagerFixed>(R.id.viewPager)
                    .setCurrentItem(findViewById<ViewPagerFixed>(R.id.viewPager).currentItem + 1, true)
            }, disposables)

        findViewById<ViewPagerFixed>(R.id.viewPager).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                when (event.action) {
                    // Only finger release is recorded. A drag still in progress doesn't update
                    // lastTouch.
                    MotionEvent.ACTION_UP -> {
                        // 操作完毕后，记录一下核心时间
                        lastTouch = System.currentTimeMillis()
                    }
                }
                // Returning false leaves the event unconsumed, so the pager still receives it and
                // can swipe.
                return false
            }
        })

        // take(1) handles only the first tap, so repeated taps can't schedule several prompts or
        // call finish twice.
        AutoDisposer.addTo(findViewById<ImageView>(R.id.close).clicks().take(1).subscribe {
            schedulePrompt(products[0], 200L)
            finish()
        }, disposables)
        findViewById<Button>(R.id.buy).setOnClickListener {
            // Unlike close, this button isn't limited to one tap, so each click starts a new
            // purchase attempt.
            startPurchase(products[0])
        }
    }

    private fun startPurchase(priceModel: VipPriceModel?) {
        // Tracked even when no product is available.
        AnalyticsTracker.trackPurchaseClick()
        priceModel?.let { item ->
            PaymentHelper.payVip(this, item.id, item.item, item.title, -1)
        }
    }

    private fun schedulePrompt(priceModel: VipPriceModel?, delay: Long) {
        if (!UserService.isDaddy() && priceModel != null) {
            // The prompt is posted only for a non-daddy user whose stateInfo reports
            // is_purchased_vip "0" while the baby_trial_switch parameter is "1". A null stateInfo
            // compares unequal to "0", so nothing is posted.
            if ("0" == UserService.stateInfo?.is_purchased_vip && "1" == parameters.baby_trial_switch) {
                // Handler() binds to the calling thread's looper, which here is the main thread of
                // the click. The callback runs after finish(); PromptRunnable holds no reference
                // to this activity.
                Handler().postDelayed(PromptRunnable, delay)
            }
        }
    }

    private fun setWindowFlag(bits: Int, on: Boolean) {
        val window = window
        val winParams = window.attributes
        if (on) {
            // The flags are read, changed and written back: OR sets the bits, and AND with the
            // inverse clears only those bits. Reassigning window.attributes is what applies the
            // change.
            winParams.flags = winParams.flags or bits
        } else {
            winParams.flags = winParams.flags and bits.inv()
        }
        window.attributes = winParams
    }

    /**
     * Keeps the card view only to reach a Context. The clicked view passed to onClick is not used.
     */
    private class PremiumClickListener(private val child: View) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            child.context.startActivity<PremiumActivity>()
        }
    }

    /**
     * A stateless singleton, so posting it later doesn't keep any screen alive. Each run posts one
     * VipRefreshEvent.
     */
    private object PromptRunnable : Runnable {
        override fun run() {
            EventBus.post(VipRefreshEvent)
        }

    }

}
