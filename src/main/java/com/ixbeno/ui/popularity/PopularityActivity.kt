/*
 * Shows a popularity screen: a list of popularity items loaded through the request that
 * PopularityStore builds, plus a header with the current score as a level label, a progress view
 * and a "score/100" text. The base list activity drives the list through the overrides here:
 * createRequest supplies the request, and createViewModel and createItemView supply each row.
 * initView fills the header once. initData then subscribes to PopularityScoreUpdated events, and
 * each event repaints the header and sends Refresh to the list view model.
 */
package com.ixbeno.ui.popularity

import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.belnovia.AutoDisposer
import com.belnovia.recyclerviewmodel.Refresh
import com.torririx.base.util.ex.DimenUtil
import com.torririx.base.util.ex.EventBus
import io.reactivex.Observable
import com.ixbeno.R
import com.ixbeno.ViewIds
import com.ixbeno.content.response.PopularityItem
import com.ixbeno.items.popularity.ItemPopularityView
import com.ixbeno.items.popularity.ItemPopularityViewModel
import com.ixbeno.network.request.popularity.PopularityRequest
import com.ixbeno.ui.base.BaseRequestListActivity
import com.ixbeno.ui.base.BaseRequestListViewModel
import com.ixbeno.utils.AnalyticsTracker
import com.ixbeno.utils.PopularityScoreUpdated
import com.ixbeno.utils.PopularityStore
import com.ixbeno.widgets.PopularCountView

class PopularityActivity : BaseRequestListActivity<PopularityItem>() {

    override val layoutId: Int = R.layout.activity_popularity

    override fun initData() {
        super.initData()

        // On every score update, the header is redrawn from the store's current score, then
        // Refresh is pushed into the list view model's actions; the cast expects the adapter's
        // view model to be a BaseRequestListViewModel.
        val disposable = EventBus.observe(PopularityScoreUpdated::class.java)
                .subscribe {
                    this@PopularityActivity.refreshPopularity(PopularityStore.currentScore())

                    (adapter().viewModel as BaseRequestListViewModel<PopularityItem>)
                            .actions()
                            .onNext(Refresh)
                }
        // The subscription is registered with the activity's disposables through AutoDisposer.
        AutoDisposer.addTo(disposable, disposables)
    }

    override fun createViewModel(position: Int, model: PopularityItem): io.reactivex.Observable<com.belnovia.recyclerviewmodel.BaseViewModel<out com.belnovia.ListItem>> {
        // Each item becomes one ItemPopularityViewModel, emitted as a single-element Observable;
        // position is not used.
        return Observable.just(ItemPopularityViewModel(model))
    }

    override fun createLayoutManager(): LinearLayoutManager {
        // Orientation 1 is vertical, not reversed; vertical scrolling is switched off so the list
        // itself never scrolls.
        return object : LinearLayoutManager(this, 1, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
    }

    override fun createItemView(viewModel: com.belnovia.recyclerviewmodel.BaseViewModel<out com.belnovia.ListItem>): ItemPopularityView {
        return ItemPopularityView(this)
    }

    override fun createRequest(): PopularityRequest {
        return PopularityStore.popularityRequest()
    }

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)

        findViewById<TextView>(ViewIds.close)
                .setOnClickListener {
                    this.onBackPressed()
                }

        // The header is drawn once here; later changes arrive through the subscription made in
        // initData.
        refreshPopularity(PopularityStore.currentScore())

        AnalyticsTracker.trackPopularityShown()
    }

    // Scores outside 0..100 fall through to the highest label
    private fun refreshPopularity(score: Int) {
        // Branches are tested in order and neighbouring ranges share endpoints, so a boundary
        // score takes the lower label: 20 shows very_low, 40 shows low, 100 shows very_high.
        when {
            score in 0..20 -> findViewById<TextView>(ViewIds.level).text = DimenUtil.getString(R.string.very_low)
            score in 20..40 -> findViewById<TextView>(ViewIds.level).text = DimenUtil.getString(R.string.low)
            score in 40..60 -> findViewById<TextView>(ViewIds.level).text = DimenUtil.getString(R.string.medium)
            score in 60..80 -> findViewById<TextView>(ViewIds.level).text = DimenUtil.getString(R.string.high)
            score in 80..100 -> findViewById<TextView>(ViewIds.level).text = DimenUtil.getString(R.string.very_high)
            else -> findViewById<TextView>(ViewIds.level).text = DimenUtil.getString(R.string.super_high)
        }

        findViewById<PopularCountView>(ViewIds.iconPopularity)
                .setProgress(score)

        // For example, a score of 57 shows "57/100".
        findViewById<TextView>(ViewIds.score).text = "$score/100"
    }

}
