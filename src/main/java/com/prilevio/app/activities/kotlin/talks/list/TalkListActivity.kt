/*
 * Builds a talks screen whose list comes from the view model's recyclerViewModel, with
 * swipe-to-refresh, a ranking icon, a VIP icon and a header title that shrinks as the app bar
 * collapses. initialize styles the header, sets up the list and refresh layout, decides VIP badge
 * visibility and may show a promo dialog, and closes the screen when there is no current user.
 * initBinding attaches the adapter, wires refresh gestures and refreshing state in both
 * directions, fires an initial Refresh, routes icon clicks through bindEvents, and maps app bar
 * offsets to title scale and margins. Every subscription is added to disposables.
 */
package com.prilevio.app.activities.kotlin.talks.list

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CollapsingToolbarLayout
import android.support.v4.widget.SwipeRefreshLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.belnovia.addTo
import com.belnovia.bindEvents
import com.belnovia.bindTo
import com.belnovia.EventBinding
import com.belnovia.EventBinder
import com.belnovia.ViewEvent
import com.belnovia.recyclerviewmodel.RecyclerAdapter
import com.belnovia.recyclerviewmodel.Refresh
import com.jakewharton.rxbinding2.support.design.widget.offsetChanges
import com.jakewharton.rxbinding2.support.v4.widget.refreshes
import com.jakewharton.rxbinding2.support.v4.widget.refreshing
import com.jakewharton.rxbinding2.view.clicks
import com.prilevio.app.R
import com.prilevio.app.activities.kotlin.BaseActivity
import com.prilevio.app.activities.kotlin.talks.ranking.TalkRankingActivity
import com.prilevio.app.dialogs.kotlin.VipPromoDialog
import com.prilevio.app.fragments.kotlin.base.views.EmptyItemView
import com.prilevio.app.model.User
import com.prilevio.app.utils.kotlin.PrefsManager
import com.prilevio.app.utils.kotlin.AccountSession
import com.prilevio.app.utils.kotlin.ex.applyLinkText
import com.prilevio.app.utils.kotlin.ex.color
import com.prilevio.app.utils.kotlin.ex.currentUser
import com.prilevio.app.utils.kotlin.ex.dimen

/**
 * Sugar talks.
 */
class TalkListActivity : BaseActivity<TalkListViewModel, TalkListState>() {
    override val layoutId = R.layout.activity_talk_list
    override val viewModel = TalkListViewModel()

    override fun initialize(savedState: Bundle?) {
        val sugarTalks: TextView = findViewById(R.id.sugarTalks)
        sugarTalks.applyLinkText("NOVA TALKS", "NOVA", color(R.color.c1))

        val collapsingToolbarLayout: CollapsingToolbarLayout = findViewById(R.id.collapsingToolbarLayout)
        // A single space keeps the collapsing and plain toolbar titles blank, so the sugarTalks
        // text acts as the visible header.
        collapsingToolbarLayout.title = " "

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.title = " "

        val recyclerView: RecyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)

        val refreshLayout: SwipeRefreshLayout = findViewById(R.id.refreshLayout)
        refreshLayout.setColorSchemeColors(color(R.color.c1))


        val user: User? = currentUser()
        if (user != null) {
            // isDaddy users never see the VIP icon. Other users who are not vip get the promo
            // dialog on their first visits: with a stored count of 2 it shows and stores 3, after
            // which it no longer appears.
            if (user.isDaddy) {
                val vip : ImageView = findViewById(R.id.vip)
                vip.visibility = View.GONE
            } else {
                val vip : ImageView = findViewById(R.id.vip)
                vip.visibility = View.VISIBLE
                if (!user.vip()) {
                    val visitCount = PrefsManager.getInt(AccountSession.visitCountKey())
                    if (visitCount < 3) {
                        VipPromoDialog(this).show()
                        PrefsManager.edit().putInt(AccountSession.visitCountKey(), visitCount + 1).apply()
                    }
                }
            }
        }

        // currentUser() is read again here, so a missing user skips all the badge logic above and
        // closes the screen.
        if (currentUser() == null) finish()
    }

    override fun initBinding() {
        val adapter = RecyclerAdapter(viewModel.recyclerViewModel) {
            // Picks the item view from the model's type, and any other model type falls back to
            // EmptyItemView.
            when (it) {
                is RankingItemModel -> RankingItemView()
                is VipItemModel -> VipItemView()
                else -> EmptyItemView()
            }
        }
        val recyclerView: RecyclerView = findViewById(R.id.recyclerView)
        recyclerView.adapter = adapter

        val refreshLayout: SwipeRefreshLayout = findViewById(R.id.refreshLayout)
        // Each swipe gesture becomes a Refresh action for the recycler view model.
        refreshLayout.refreshes()
            .map { Refresh }
            .bindTo(viewModel.recyclerViewModel.actions())
            .addTo(disposables)

        // Values equal to the layout's current flag are dropped, so the spinner that a swipe
        // already started is not set again.
        viewModel.recyclerViewModel.state()
            .map { it.isRefreshing() }
            .filter { it != refreshLayout.isRefreshing }
            .subscribe(refreshLayout.refreshing())
            .addTo(disposables)

        // Starts the first load without waiting for a swipe.
        viewModel.recyclerViewModel.actions().onNext(Refresh)

        viewModel.bindEvents {
            configureSection(this)
        }.addTo(disposables)

        val appBarLayout: AppBarLayout = findViewById(R.id.appBarLayout)
        appBarLayout.offsetChanges()
            .distinctUntilChanged()
            .map {
                // The offset runs from 0 when expanded down to minus the scroll range. With a
                // range of 400, an offset of -200 gives 1 + (-0.5) / 2 = 0.75, and at -400 or
                // below the factor stays at 0.5.
                val expandedHeight = appBarLayout.height - findViewById<Toolbar>(R.id.toolbar).height
                if (it.toFloat() > -expandedHeight) {
                    1 + it.toFloat() / expandedHeight / 2
                } else {
                    0.5f
                }
            }
            .distinctUntilChanged()
            .subscribe { scaleFactor ->
                val sugarTalks: TextView = findViewById(R.id.sugarTalks)
                // The scale is 1 - (1 - factor) * 0.9, so a factor of 0.5 gives 0.55 and 0.75
                // gives 0.775. The left-centre pivot keeps the text anchored at its start.
                sugarTalks.scaleX = 1f - (1f - scaleFactor) * 0.9f
                sugarTalks.scaleY = 1f - (1f - scaleFactor) * 0.9f
                sugarTalks.pivotX = 0f
                sugarTalks.pivotY = (sugarTalks.height / 2).toFloat()
                val lp = sugarTalks.layoutParams as LinearLayout.LayoutParams
                // When fully collapsed the left margin grows to 56dp, and the right margin becomes
                // -64dp so the shrunken text has room beside the toolbar icons.
                lp.leftMargin = (dimen(R.dimen._56dp) * 2 * (-scaleFactor + 1)).toInt()
                lp.rightMargin = -(dimen(R.dimen._64dp) * 2 * (-scaleFactor + 1)).toInt()
                sugarTalks.layoutParams = lp
            }
            .addTo(disposables)
    }

    private fun configureSection(section: EventBinder) {
        section.viewEvent {
            configureItems(this)
        }
    }

    private fun configureItems(section: ViewEvent<Unit, View>) {
        section.binding {
            bindRankingItem(section, this)
        }
        section.binding {
            bindVipItem(section, this)
        }
    }

    /**
     * Clicks on the ranking icon open TalkRankingActivity.
     */
    private fun bindRankingItem(section: ViewEvent<Unit, View>, receiver: EventBinding<Unit, View>) {
        section.observable {
            clicks()
        }
        receiver.view(findViewById<ImageView>(R.id.ranking))
        receiver.action {
            openRanking()
        }
    }

    private fun openRanking() {
        startActivity(Intent(this, TalkRankingActivity::class.java))
    }

    /**
     * Clicks on the VIP icon show the promo dialog every time, without checking or updating the
     * visit count.
     */
    private fun bindVipItem(section: ViewEvent<Unit, View>, receiver: EventBinding<Unit, View>) {
        section.observable {
            clicks()
        }
        receiver.view(findViewById<ImageView>(R.id.vip))
        receiver.action {
            showVipDialog()
        }
    }

    private fun showVipDialog() {
        VipPromoDialog(this).show()
    }
}
