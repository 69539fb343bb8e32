/*
 * Shows two ranked talk lists as swipeable pages under a header with the signed-in user's profile,
 * rank and like count. initView builds one recycler page per list model of the view model, routes
 * each pull-to-refresh into that model's actions and mirrors the model's refreshing state back to
 * the spinner, then hands the prebuilt pages to a ViewPager and tab strip. initBinding schedules a
 * first refresh of both lists, binds the header to the view model state and feeds page selections
 * back as events. Subscriptions are collected in disposables, and pending handler callbacks are
 * dropped in onDestroy.
 */
package com.prilevio.app.activities.kotlin.talks.ranking

import android.os.Bundle
import android.os.Handler
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.belnovia.bindModel
import com.belnovia.bindEvents
import com.belnovia.AutoDisposer
import com.belnovia.bindTo
import com.belnovia.recyclerviewmodel.RecyclerAdapter
import com.belnovia.recyclerviewmodel.itemClicks
import com.belnovia.recyclerviewmodel.ListModel
import com.belnovia.recyclerviewmodel.Refresh
import com.jakewharton.rxbinding2.support.v4.view.pageSelections
import com.jakewharton.rxbinding2.support.v4.widget.refreshes
import com.jakewharton.rxbinding2.support.v4.widget.refreshing
import com.prilevio.app.R
import com.prilevio.app.activities.kotlin.BaseActivity
import com.prilevio.app.bus.events.ShowMessageEvent
import com.prilevio.app.dialogs.kotlin.SugarBoomHelpDialog
import com.prilevio.app.fragments.kotlin.base.views.LoadMoreItemView
import com.prilevio.app.model.User
import com.prilevio.app.utils.DeviceUtils
import com.prilevio.app.utils.KeyboardUtils
import com.prilevio.app.utils.kotlin.InitialEvent
import com.prilevio.app.utils.kotlin.PageSelectedEvent
import com.prilevio.app.utils.kotlin.ex.currentUser
import com.prilevio.app.utils.kotlin.ex.linkStr
import com.prilevio.app.utils.kotlin.ex.load
import com.prilevio.app.utils.kotlin.ex.postEvent
import com.prilevio.app.utils.kotlin.ex.resColor
import com.prilevio.app.utils.kotlin.ex.resDimen
import com.prilevio.app.utils.kotlin.ex.resDrawable
import com.prilevio.app.utils.kotlin.ex.resString
import com.prilevio.app.utils.kotlin.ex.resStringArray
import com.prilevio.app.utils.kotlin.ex.setDrawables
import kotlinx.android.synthetic.main.activity_talk_ranking.*
import kotlinx.android.synthetic.main.item_refresh_recycler.view.*
import java.util.ArrayList

class TalkRankingActivity : BaseActivity<TalkRankingViewModel, TalkRankingState>() {

    /**
     * Filled once in initView; each index matches the same index in recyclerViewModels and in the
     * tab title array, and the pager adapter reads from it.
     */
    val pageViews = ArrayList<View>()

    /**
     * Holds the delayed first refresh so onDestroy can cancel it.
     */
    private val refreshHandler = Handler()

    override val viewModel: TalkRankingViewModel = TalkRankingViewModel()

    override val layoutId = R.layout.activity_talk_ranking

    override fun initView(savedInstanceState: Bundle?) {
        toolbar.setNavigationIcon(R.mipmap.btn_back)
        supportActionBar?.title = ""
        // Uppercases the brand phrase in the title string, then passes the substring "LUMO" and
        // colour c1 to linkStr.
        titleText.linkStr(resString(R.string.sugar_talks_ranking).replace("Lumo Talks", "LUMO TALKS"), "LUMO", resColor(R.color.c1))

        // One page per list model of the view model
        for (page in 0..1) {
            // Inflated with no parent; the view is attached to the pager later, in
            // instantiateItem.
            val view = LayoutInflater.from(this).inflate(R.layout.item_refresh_recycler, null)
            view.recyclerView.layoutManager = LinearLayoutManager(this)
            // Any item view model that is not a TalkRankingItemViewModel gets a LoadMoreItemView.
            val adapter = RecyclerAdapter(viewModel.recyclerViewModels[page]) {
                when (it) {
                    is TalkRankingItemViewModel -> TalkRankingItemView()
                    else -> LoadMoreItemView()
                }
            }
            view.recyclerView.adapter = adapter
            // Each pull gesture becomes a Refresh action for this page's list model only.
            AutoDisposer.addTo(view.refreshLayout.refreshes()
                    .map(RefreshMapper::toRefresh).bindTo(viewModel.recyclerViewModels[page].actions()), disposables)
            view.refreshLayout.setColorSchemeColors(resColor(R.color.c1))
            // The filter drops states that already match the spinner, so refreshing() is only
            // called when the value actually changes.
            AutoDisposer.addTo(viewModel.recyclerViewModels[page].state().map(VisibleFilter::isRefreshing)
                    .filter(RefreshingChangeFilter(view)::isChanged).subscribe(view.refreshLayout.refreshing()), disposables)

            pageViews.add(view)

            // A click position indexes the page's current items; ofType drops non-ranking rows
            // such as the load-more row. Each loop pass has its own page value, so every lambda
            // keeps its own page.
            AutoDisposer.addTo(adapter.itemClicks().map { viewModel.recyclerViewModels[page].currentModel().items()[it] }
                    .ofType(TalkRankingItemViewModel::class.java).map(ItemModelExtractor::toItem).subscribe {
                currentUser()?.apply {
                    // The profile opens for the user's own entry or for a user whose isDaddy
                    // differs; for example, if both are isDaddy with different ids,
                    // daddy_cannot_see_me is posted instead.
                    if (user_id == it.userId || isDaddy() != it.isDaddy) {
                        KeyboardUtils.openUserProfile(this@TalkRankingActivity, it.userId, it.name, it.avatar)
                    } else {
                        if (isDaddy()) {
                            postEvent(ShowMessageEvent(resString(R.string.daddy_cannot_see_me)))
                        } else {
                            postEvent(ShowMessageEvent(resString(R.string.baby_cannot_see_me)))
                        }
                    }
                }
            }, disposables)


        }

        // Serves the prebuilt views; nothing is created per position.
        viewPager.adapter = object : PagerAdapter() {

            // instantiateItem returns the view itself as the key, so identity with the view is the
            // match.
            override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

            override fun getCount(): Int = pageViews.size

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = pageViews[position]
                container.addView(view)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeViewAt(position)
            }

            override fun getPageTitle(position: Int): CharSequence? {
                // The title array needs at least as many entries as pageViews has pages.
                return resStringArray(R.array.talk_ranking_title)[position]
            }

        }

        // Tab labels come from getPageTitle.
        tabLayout.setupWithViewPager(viewPager)

        currentUser()?.also {
            // A null or non-numeric age becomes 0, which leaves the number off: age "25" gives "25
            // / info", age "abc" gives the info alone.
            val daysOfUse = it.age?.toIntOrNull() ?: 0
            // isDaddy users show net_assets; others show formatted education.
            val baseInfo = if (it.isDaddy()) it.net_assets else DeviceUtils.formatEducation(it.education)
            val baseSignStr = if (daysOfUse > 0) "$daysOfUse / $baseInfo" else baseInfo

            avatar.load(it.avatar, resDimen(R.dimen._56dp), resDimen(R.dimen._56dp))
            name.text = it.realname
            userBaseInfo.text = baseSignStr
            avatar.setOnClickListener(AvatarClickListener(it, this))
            vipMedal.visibility = if (it.vip()) View.VISIBLE else View.GONE
            // The verify badge shows only for verified users, with its icon chosen by isDaddy.
            if (it.verified()) {
                verify.visibility = View.VISIBLE
                if (it.isDaddy()) {
                    verify.setImageResource(R.mipmap.ic_income_list)
                } else {
                    verify.setImageResource(R.mipmap.ic_beauty_list)
                }
            } else {
                verify.visibility = View.GONE
            }
        }

        // With no current user the header stays unset and the activity finishes.
        currentUser() ?: finish()
    }

    override fun initBinding() {

        // After 250 ms every list model receives Refresh, so both pages start loading; onDestroy
        // cancels this if it is still pending.
        refreshHandler.postDelayed({
            viewModel.recyclerViewModels.forEach {
                it.actions().onNext(Refresh)
            }
        }, 250)

        AutoDisposer.addTo(viewModel.bindModel { binding ->
            binding.property { state ->
                state.addAction { item ->
                    item.setSelector { it.isFirstPage }
                    // Runs with the selector's isFirstPage value and reads the ranking and like
                    // count for that page from the current model.
                    item.setBehavior { isFirstPage ->
                        val ranking: Int?
                        val likeCount: String
                        if (isFirstPage) {
                            // A blank or non-numeric ranking yields null and shows "--".
                            ranking = viewModel.currentModel().firstRanking.toIntOrNull()
                            likeCount = viewModel.currentModel().firstLikeCount
                        } else {
                            ranking = viewModel.currentModel().secondRanking.toIntOrNull()
                            likeCount = viewModel.currentModel().secondLikeCount
                        }
                        likeCountText.text = likeCount
                        // An empty or "0" count shows the plain icon and the text "0"; any other
                        // count shows the selected icon.
                        if (likeCount.isNotEmpty() && likeCount != "0") {
                            likeCountText.setDrawables(null, null, resDrawable(R.mipmap.ic_sugar_talks_ranking_like_selecte), null)
                        } else {
                            likeCountText.setDrawables(null, null, resDrawable(R.mipmap.ic_talk_ranking_like), null)
                            likeCountText.text = "0"
                        }
                        if (ranking == null) {
                            talkRankingImage.visibility = View.INVISIBLE
                            rankingNumberText.visibility = View.VISIBLE
                            rankingNumberText.text = "--"
                        } else if (ranking <= 5 && (isFirstPage || ranking <= 1)) {
                            // Medal images: top five on the first page, only first place otherwise
                            talkRankingImage.visibility = View.VISIBLE
                            rankingNumberText.visibility = View.INVISIBLE
                            // Values of 5 or less that are not 1 to 4, including 0 or negatives,
                            // fall to the fifth image.
                            when (ranking) {
                                1 -> talkRankingImage.setImageResource(R.mipmap.ic_talk_ranking_1)
                                2 -> talkRankingImage.setImageResource(R.mipmap.ic_talk_ranking_2)
                                3 -> talkRankingImage.setImageResource(R.mipmap.ic_talk_ranking_3)
                                4 -> talkRankingImage.setImageResource(R.mipmap.ic_talk_ranking_4)
                                else -> talkRankingImage.setImageResource(R.mipmap.ic_talk_ranking_5)
                            }
                        } else {
                            talkRankingImage.visibility = View.INVISIBLE
                            rankingNumberText.visibility = View.VISIBLE
                            // For example, ranking 3 shows the medal on the first page but the
                            // text "3" on the second.
                            rankingNumberText.text = ranking.toString()
                        }
                    }
                }
            }
        }, disposables)

        // Each selected pager position is sent to the view model as a PageSelectedEvent.
        AutoDisposer.addTo(viewModel.bindEvents { binding ->
            binding.viewEvent<Int, ViewPager> { section ->
                section.actionBinding { item ->
                    section.observable { pager -> pager.pageSelections() }
                    item.view(viewPager)
                    item.action { position -> PageSelectedEvent(position) }
                }
            }
        }, disposables)

        // Sent last, after both bindings above are subscribed.
        viewModel.actions().onNext(InitialEvent)
    }

    /**
     * Named functions used as method references in the stream chains above.
     */
    object RefreshMapper {
        fun toRefresh(unit: Unit) = Refresh
    }

    object VisibleFilter {
        fun isRefreshing(it: ListModel) = it.isRefreshing()
    }

    object ItemModelExtractor {
        /**
         * An unchecked cast; it throws ClassCastException if the model is not a TalkRankingItem.
         */
        fun toItem(it: TalkRankingItemViewModel) = it.currentModel() as TalkRankingItem
    }

    /**
     * Opens the current user's own profile from the header avatar.
     */
    class AvatarClickListener(private val user: User, private val activity: TalkRankingActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            KeyboardUtils.openUserProfile(activity, user.user_id, user.realname, user.avatar)
        }
    }

    class RefreshingChangeFilter(private val view: View) {
        fun isChanged(it: Boolean): Boolean {
            // True only when the model's refreshing state differs from the spinner's.
            return it != view.refreshLayout.isRefreshing
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.ac_sugar_boom, menu)
        // The help menu is inflated before the default handling runs.
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_ac_sugar_boom_help) {
            // The help item opens the dialog, and the event still passes to super, whose result is
            // returned.
            SugarBoomHelpDialog(this).showHelp()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // A null token removes every pending callback, including the delayed refresh if the
        // activity is destroyed within 250 ms.
        refreshHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

}
