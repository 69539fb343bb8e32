/*
 * Hosts the conversation list of the messages tab as a child ConversationListFragment, whose
 * adapter is a ConversationListAdapterEx built with this fragment.
 */
package com.ixbeno.ui.message

import android.view.View
import com.ixbeno.R
import com.ixbeno.ui.base.AppFragment
import com.ixbeno.utils.rong.ConversationListAdapterEx
import io.rong.imkit.fragment.ConversationListFragment

/**
 * The messages tab: the signed-in user's conversations, through ConversationListAdapterEx.
 */
class SudyMessageFragment : AppFragment() {

    override val layoutId: Int = R.layout.fragment_message

    override fun View.initLayout() {
        // A recreated fragment gets its restored child back from the manager, so this check stops
        // a second list from being added. commitNow attaches the child before initLayout returns.
        if (childFragmentManager.findFragmentById(R.id.conversationList) == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.conversationList, ConversationListFragment().apply { setAdapter(ConversationListAdapterEx(this@initLayout.context, this@SudyMessageFragment)) })
                .commitNow()
        }
    }
}
