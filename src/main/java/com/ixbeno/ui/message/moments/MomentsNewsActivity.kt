package com.ixbeno.ui.message.moments

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.belnovia.addTo
import com.facebook.drawee.view.SimpleDraweeView
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.Success
import com.ixbeno.ui.base.EmptyActivity
import com.ixbeno.ui.common.UserMomentsActivity
import com.ixbeno.ui.common.UserProfileActivity
import com.ixbeno.utils.UnreadStore
import com.prilevio.app.model.CommentsPushInfoDetail
import com.prilevio.app.model.CommentsPushInfoR
import com.torririx.base.util.ex.applySchedulers

/**
 * Lists the comment and like notices on the user's moments, 20 a page: pull to refresh, scroll
 * to the end for older ones. Each load marks them read up to the newest.
 */
class MomentsNewsActivity : EmptyActivity() {

    override val layoutId = R.layout.activity_moments_news

    private val news = ArrayList<CommentsPushInfoDetail>()
    private var noMoreData = false
    private var loading = false
    private lateinit var refreshLayout: SwipeRefreshLayout
    private val adapter = NewsAdapter()

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitle(R.string.moments_news)
        // The requests name the signed-in user, so the screen closes without one.
        val user = UserService.currentUser() ?: return finish()
        refreshLayout = findViewById(R.id.refreshLayout)
        refreshLayout.setOnRefreshListener { load(user.type, true) }
        findViewById<RecyclerView>(R.id.newsList).also {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                    if (!view.canScrollVertically(1)) load(user.type, false)
                }
            })
        }
        refreshLayout.isRefreshing = true
        load(user.type, true)
    }

    /** A refresh starts over; otherwise the page after the last notice shown is added. */
    private fun load(type: String, refresh: Boolean) {
        if (loading || (!refresh && (noMoreData || news.isEmpty()))) return
        loading = true
        CommentsPushInfo(type, if (refresh) "" else news.last().message_id).request(true)
            .applySchedulers()
            .doFinally {
                loading = false
                refreshLayout.isRefreshing = false
            }
            .subscribe { page ->
                val infos = page.list_infos ?: emptyList()
                if (refresh) news.clear()
                news.addAll(infos)
                noMoreData = infos.size < PAGE
                adapter.notifyDataSetChanged()
                markRead()
            }.addTo(disposables)
    }

    private fun markRead() {
        val newest = news.firstOrNull() ?: return
        UpdateReadState(newest.message_id).request().applySchedulers()
            .subscribe { if (it.success == "1") UnreadStore.markMomentsNewsCleared() }
            .addTo(disposables)
    }

    private inner class NewsAdapter : RecyclerView.Adapter<NewsHolder>() {
        override fun getItemCount() = news.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            NewsHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_moment_news, parent, false))

        override fun onBindViewHolder(holder: NewsHolder, position: Int) = holder.bind(news[position])
    }

    private inner class NewsHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val avatar = view.findViewById<SimpleDraweeView>(R.id.item_moment_news_avatar)
        private val name = view.findViewById<TextView>(R.id.item_moment_news_name)
        private val content = view.findViewById<TextView>(R.id.item_moment_news_content)
        private val moment = view.findViewById<SimpleDraweeView>(R.id.item_moment_news_moment)
        private val video = view.findViewById<View>(R.id.item_moment_news_moment_video)

        fun bind(detail: CommentsPushInfoDetail) {
            // Anonymous commenters show their anonymous avatar and name, and keep their profile closed.
            val anonymous = detail.target_user_is_anonymous == "1"
            avatar.setImageURI(Uri.parse((if (anonymous) detail.target_user_anonymous_avatar else detail.target_user_avatar) ?: ""))
            name.text = if (anonymous) detail.target_user_anonymous_name else detail.target_user_name
            when {
                detail.msg_type == "2" -> content.setText(R.string.i_like_your_moment)
                detail.target_comment_is_deleted == "1" -> content.setText(R.string.comment_deleted)
                else -> content.text = detail.target_comment_content
            }
            if (detail.target_moment_is_deleted != "1" && !detail.target_moment_image.isNullOrEmpty())
                moment.setImageURI(Uri.parse(detail.target_moment_image))
            video.visibility = if (detail.target_moment_is_video == "1") View.VISIBLE else View.GONE

            avatar.setOnClickListener {
                if (detail.target_user_is_anonymous == "0") UserProfileActivity.start(it.context, detail.target_user_id)
                else toast(if (UserService.isDaddy()) R.string.daddy_cannot_see_me else R.string.baby_cannot_see_me)
            }
            // The moments are the user's own, so a live one is found in their moments list.
            itemView.setOnClickListener {
                if (detail.target_moment_is_deleted == "1") toast(R.string.moment_delete)
                else UserService.currentUser()?.let { me -> UserMomentsActivity.start(it.context, me.user_id) }
            }
        }
    }

    private fun toast(text: Int) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

    /** One page of notices older than [last_info_sort_mark] ("" for the newest). */
    private class CommentsPushInfo(val type: String, val last_info_sort_mark: String) : RequestModel<CommentsPushInfoR>() {
        val limit = PAGE.toString()
        override val api_name = "comments_push_info"
        override fun response() = CommentsPushInfoR::class.java
    }

    /** Marks the notices read up to [last_readed_id]. */
    private class UpdateReadState(val last_readed_id: String) : RequestModel<Success>() {
        override val api_name = "update_read_state"
        override fun response() = Success::class.java
    }

    companion object {
        private const val PAGE = 20
    }
}
