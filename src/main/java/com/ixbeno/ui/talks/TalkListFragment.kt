/*
 * Shows the talk list loaded through TopicListRequest. Each SugarTalksItem becomes a
 * TalkItemViewModel drawn by ItemTalkView, and the placeholder view model from
 * createRewardObservable is drawn by ItemTalkRewardView. On resume, a preferences flag decides
 * whether AnswerRewardActivity is opened.
 */
package com.ixbeno.ui.talks

import com.torririx.base.util.PrefsHolder
import com.ixbeno.R
import com.ixbeno.content.response.SugarTalksItem
import com.ixbeno.items.talks.ItemTalkRewardView
import com.ixbeno.items.talks.ItemTalkView
import com.ixbeno.items.talks.TalkItemViewModel
import com.ixbeno.items.talks.toModel
import com.ixbeno.items.talks.TalksPlaceholderViewModel
import com.ixbeno.network.base.BaseListRequest
import com.ixbeno.network.request.TopicListRequest
import com.ixbeno.ui.base.BaseRequestListFragment
import com.belnovia.ListItem
import com.belnovia.recyclerviewmodel.BaseViewModel
import com.belnovia.recyclerviewmodel.ItemRecyclerView
import io.reactivex.Observable
import org.jetbrains.anko.internals.AnkoInternals

class TalkListFragment : BaseRequestListFragment<SugarTalksItem>() {
    override val layoutId: Int = R.layout.fragment_talks_list

    override fun onResume() {
        super.onResume()

        // The reward introduction is shown only on the first visit
        if(PrefsHolder.prefs.getBoolean("first_into_talk", true)) {
            // The flag is cleared before the activity is started, so returning from it does not
            // trigger a second launch.
            val editor = PrefsHolder.prefs.edit()
            editor.putBoolean("first_into_talk", false)
            editor.apply()

            // Started with no extras.
            AnkoInternals.internalStartActivity(requireContext(), AnswerRewardActivity::class.java, emptyArray())
        }
    }

    override fun createRewardObservable(): Observable<TalksPlaceholderViewModel> {
        return Observable.just(TalksPlaceholderViewModel())
    }

    override fun createItem(i: Int, model: SugarTalksItem): Observable<TalkItemViewModel> {
        return Observable.just(TalkItemViewModel(model.toModel()))
    }

    override fun createRequest(): BaseListRequest<SugarTalksItem> {
        return TopicListRequest()
    }

    override fun createItemView(viewModel: BaseViewModel<out ListItem>): ItemRecyclerView<*, *> {
        // The view is chosen by view model type. Only TalksPlaceholderViewModel gets the reward
        // view, and every other model falls to ItemTalkView.
        return when(viewModel) {
            is TalksPlaceholderViewModel -> {
                ItemTalkRewardView()
            }
            else -> {
                ItemTalkView()
            }
        }
    }
}
