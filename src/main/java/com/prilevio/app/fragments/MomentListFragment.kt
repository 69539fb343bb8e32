package com.prilevio.app.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnovia.recyclerviewmodel.RecyclerAdapter
import com.belnovia.recyclerviewmodel.Refresh
import com.ixbeno.items.moments.ItemMomentsView
import com.ixbeno.items.moments.ItemMomentsViewModel
import com.prilevio.app.activities.kotlin.moments.MyMomentsViewModel
import com.prilevio.app.fragments.kotlin.base.views.EmptyItemView
import com.prilevio.app.views.moment.MomentRecyclerView

/**
 * One user's moments, newest first, as the main generation's rows draw them (moments_list, over
 * the moments list's MyMomentsViewModel); mode 4 is the signed-in user's list, 5 another user's,
 * and both show the same rows. Scrolling down hides the header listener's controls, up shows them.
 */
class MomentListFragment : Fragment() {

    private val viewModel = MyMomentsViewModel()
    private var headerShowListener: MomentRecyclerView.HeaderShowListener? = null

    fun setHeaderShowListener(listener: MomentRecyclerView.HeaderShowListener) {
        headerShowListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        RecyclerView(inflater.context).apply {
            viewModel.userId = arguments?.getString("data")
            layoutManager = LinearLayoutManager(context)
            adapter = RecyclerAdapter(viewModel.recycler) {
                if (it is ItemMomentsViewModel) ItemMomentsView(requireActivity(), false, false) else EmptyItemView()
            }
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                    if (dy > 0) headerShowListener?.hideControls() else if (dy < 0) headerShowListener?.showControls()
                }
            })
            viewModel.recycler.actions().onNext(Refresh)
        }

    companion object {
        @JvmStatic
        fun newInstance(mode: Int, userId: String) = MomentListFragment().apply {
            arguments = Bundle().apply { putString("data", userId) }
        }
    }
}
