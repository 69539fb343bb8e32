package com.ixbeno.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.content.request.GetParameters
import com.ixbeno.dialog.TrialDialog
import com.ixbeno.network.request.payment.PaymentRequest
import com.ixbeno.setParameters
import com.ixbeno.ui.base.ActivityController
import com.ixbeno.ui.base.ActivityState
import com.ixbeno.ui.base.BaseActivity
import com.ixbeno.ui.find.FindMainFragment
import com.ixbeno.ui.find.moments.MomentsStoryFragment
import com.ixbeno.ui.me.MeFragment
import com.ixbeno.ui.message.SudyMessageFragment
import com.ixbeno.ui.register.LoginActivity
import com.ixbeno.ui.register.RegisterVipActivity
import com.ixbeno.ui.setting.SettingActivity
import com.ixbeno.ui.unavailable.UnavailableActivity
import com.ixbeno.network.request.account.LikeVisitorRepository
import com.ixbeno.utils.LikeBanner
import com.ixbeno.utils.LikeVisitorEvent
import com.ixbeno.utils.PolicyConfig
import com.ixbeno.utils.UnreadStore
import com.ixbeno.utils.VipRefreshEvent
import com.ixbeno.utils.pay.PaymentHelper
import com.torririx.base.util.ex.DimenUtil
import com.torririx.base.util.ex.EventBus
import com.ixbeno.utils.rong.IMUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.rong.imlib.RongIMClient
import kotlinx.android.synthetic.main.activity_main.*
import org.jetbrains.anko.startActivity

/**
 * The launcher: the signed-in user's tabs. Without a signed-in user it hands over to the log-in
 * screen. A tab that [updateUnread] marks shows a dot until it is opened.
 */
class MainActivity : BaseActivity<ActivityState, ActivityController>() {

    override val layoutId = R.layout.activity_main

    override val viewModel = ActivityState()

    private val titles = listOf(R.string.main_tab_find, R.string.moments, R.string.main_tab_messages, R.string.main_tab_me)

    override fun initView(savedInstanceState: Bundle?) {
        if (!UserService.isLoggedIn()) {
            startActivity<LoginActivity>()
            finish()
            return
        }
        PaymentHelper.init(this)
        disposables.add(GetParameters().request().subscribe { setParameters(it) })
        // The log-in screen has fetched the policy already; a user signed in from before has not.
        if (!PolicyConfig.isLoaded) disposables.add(PolicyConfig.fetchPolicy().subscribe())
        // The tabs' fragments stay in the container: the selected one is shown and the others are
        // hidden, which tells each fragment (onHiddenChanged) when it comes back into view.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().apply {
            titles.indices.forEach { add(R.id.mainContent, tabFragment(it), tag(it)) }
        }.commitNow()
        titles.forEach { mainTabs.addTab(mainTabs.newTab().setText(it)) }
        mainTabs.addOnTabSelectedListener(object : com.google.android.material.tabs.TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: com.google.android.material.tabs.TabLayout.Tab) {
                tab.text = DimenUtil.getString(titles[tab.position])
                showFragment(tab.position)
            }

            override fun onTabUnselected(tab: com.google.android.material.tabs.TabLayout.Tab) {}

            override fun onTabReselected(tab: com.google.android.material.tabs.TabLayout.Tab) {}
        })
        showTab(intent)
        if (savedInstanceState == null && intent.getBooleanExtra(SIGNED_UP, false)) {
            // The upsell reads the VIP price list this loads.
            disposables.add(PaymentRequest.requestList().subscribe())
            startActivity<RegisterVipActivity>()
        }
        mainSettings.setOnClickListener { startActivity<SettingActivity>() }
        // The upsell after sign-up, closed without a purchase, asks for the trial offer.
        disposables.add(EventBus.observe(VipRefreshEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { PaymentRequest.vipProducts()[0]?.let { TrialDialog(this, it).show() } })
        // The chat connects for the signed-in user, at start and after log-in; unread messages mark
        // the Messages tab.
        disposables.add(IMUtil.connect().subscribe {
            RongIMClient.getInstance().getTotalUnreadCount(object : RongIMClient.ResultCallback<Int>() {
                override fun onSuccess(count: Int) {
                    if (count > 0) updateUnread(this@MainActivity, 2)
                }

                override fun onError(errorCode: RongIMClient.ErrorCode) {}
            })
        })
        disposables.add(EventBus.observe(UnreadChanged::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { markUnread(it.tab) })
        // Unread likes, else unread visitors, show in a banner that opens their list.
        disposables.add(EventBus.observe(LikeVisitorEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { UnreadStore.setUnread(it.data); LikeBanner.show(this, it.data) })
        disposables.add(LikeVisitorRepository().fetchLikeVisitorCount().subscribe({}, {}))
    }

    /**
     * A user whose profile was refused in review sees the unavailable screen until it is edited.
     */
    override fun onResume() {
        super.onResume()
        if (UserService.isRefused() && !UnavailableActivity.isVisible()) startActivity<UnavailableActivity>()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        showTab(intent)
    }

    private fun showTab(intent: Intent) {
        mainTabs.getTabAt(intent.getIntExtra(TAB, 0).coerceIn(0, titles.size - 1))!!.select()
        showFragment(mainTabs.selectedTabPosition)
    }

    private fun tabFragment(position: Int): Fragment = when (position) {
        0 -> FindMainFragment()
        1 -> MomentsStoryFragment()
        2 -> SudyMessageFragment()
        else -> MeFragment()
    }

    private fun tag(position: Int) = "tab$position"

    /** Shows the fragment of the tab at [position] and hides the others. */
    private fun showFragment(position: Int) {
        supportFragmentManager.beginTransaction().apply {
            titles.indices.forEach { i ->
                supportFragmentManager.findFragmentByTag(tag(i))?.let { if (i == position) show(it) else hide(it) }
            }
        }.commit()
    }

    private fun markUnread(tab: Int) {
        if (tab !in titles.indices || tab == mainTabs.selectedTabPosition) return
        mainTabs.getTabAt(tab)?.text = DimenUtil.getString(titles[tab]) + " •"
    }

    /**
     * Asks the tab at [tab] to show that it has news.
     */
    private class UnreadChanged(val tab: Int)

    companion object {
        private const val TAB = "tab"
        private const val SIGNED_UP = "signedUp"

        /**
         * Opens the main screen on the tab at [tab], over any screens above it; for a user who has
         * just [signedUp], the premium upsell opens over it.
         */
        fun start(context: Context, tab: Int, signedUp: Boolean = false) {
            context.startActivity(Intent(context, MainActivity::class.java).apply {
                putExtra(TAB, tab)
                putExtra(SIGNED_UP, signedUp)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }

        /**
         * Marks the tab at [tab] of the running main screen as having news.
         */
        fun updateUnread(context: Context, tab: Int) {
            EventBus.post(UnreadChanged(tab))
        }
    }
}
