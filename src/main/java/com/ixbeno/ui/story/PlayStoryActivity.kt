/*
 * Plays one story's video full screen, opened from a cover image with a shared-element transition.
 * The story arrives as the "data" extra; it feeds the view model, sizes the content view to the
 * video's aspect ratio and picks the stream the looping ExoPlayer plays. Playback state drives the
 * loading spinner and the cover image. The author gets a delete button and anyone else a report
 * button. The screen closes on delete, on blocking the author, or on a drag-close, and the player
 * follows pause, resume and destroy.
 */
package com.ixbeno.ui.story

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityOptionsCompat
import com.belnovia.addTo
import com.torririx.base.util.ErrorEvent
import com.torririx.base.util.ex.bindModel
import com.torririx.base.util.ex.DimenUtil
import com.torririx.base.util.ex.EventBus
import com.torririx.base.util.ex.bindEvent
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.content.request.DeleteStory
import com.ixbeno.items.story.ItemStoryModel
import com.ixbeno.ui.base.BaseActivity
import com.ixbeno.ui.common.UserProfileActivity
import com.prilevio.app.activities.ReportActivity
import com.ixbeno.utils.AnalyticsTracker
import com.ixbeno.utils.BlockUserEvent
import com.ixbeno.utils.DeleteStoryEvent
import com.ixbeno.utils.DragCloseHelper
import com.ixbeno.utils.ToggleStoryLike
import com.ixbeno.utils.MediaUrlProvider
import com.torririx.base.util.ex.applySchedulers
import kotlinx.android.synthetic.main.activity_play_story.*
import org.jetbrains.anko.alert
import org.jetbrains.anko.imageResource
import com.jakewharton.rxbinding3.view.clicks

class PlayStoryActivity : BaseActivity<StoryViewModel, ItemStoryModel>() {
    companion object {
        /**
         * The image view and the started activity share the transition name "cover", so the cover
         * appears to grow into the player screen; the model travels as the "data" extra.
         */
        fun start(context: Activity, model: ItemStoryModel, imageView: ImageView) {
            imageView.transitionName = "cover"
            val options =
                ActivityOptionsCompat.makeSceneTransitionAnimation(context, imageView, "cover")
            context.startActivity(
                Intent(context, PlayStoryActivity::class.java)
                    .putExtra("data", model),
                options.toBundle()
            )
        }
    }

    /**
     * Euclid's algorithm by recursion: gcd(1080, 1920) goes to (1920, 1080), (1080, 840), (840,
     * 240), (240, 120), (120, 0) and returns 120.
     */
    private fun gcd(p: Int, q: Int): Int {
        return if (q == 0) p else gcd(q, p % q)
    }

    /**
     * Lazy, so the intent is read on first use. viewModel, initView and the listeners all rely on
     * it being there.
     */
    private val story by lazy { intent.getParcelableExtra<ItemStoryModel>("data") }

    override val viewModel: StoryViewModel by lazy { StoryViewModel(story) }

    override val layoutId: Int = R.layout.activity_play_story

    /**
     * Built on first access in setupPlayer. REPEAT_MODE_ONE loops the single video without end,
     * and frames are drawn into playView.
     */
    private val player by lazy {
        SimpleExoPlayer.Builder(this)
            .build().apply {
                playWhenReady = true
                repeatMode = Player.REPEAT_MODE_ONE
                setVideoTextureView(playView)
            }
    }

    private lateinit var helper: DragCloseHelper

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        lib.ui.statusbar.StatusBarHelper.setTransparent(this, 0)
        // Reduces the size to its smallest ratio. 1080x1920 divides by 120 to 9 and 16. If width
        // and height are both 0, gcd returns 0 and the division throws ArithmeticException.
        val gcd = gcd(story.width, story.height)
        val width = story.width / gcd
        val height = story.height / gcd

        val params = (content.layoutParams as ConstraintLayout.LayoutParams)
        // With 9 and 16 this gives "W,16:9", so ConstraintLayout derives the width from the height
        // and the content keeps the video's shape.
        params.dimensionRatio = "W,$height:$width"
        content.layoutParams = params

        close.setOnClickListener { onBackPressed() }
        setupDragClose()
        initReport()
        setupPlayer()
        AnalyticsTracker.onStoryPlay()
    }

    private fun setupDragClose() {
        // Assigned here, before any touch reaches dispatchTouchEvent, which reads helper without a
        // check. drag and content are the views that move while closing.
        helper = DragCloseHelper(this)
        helper.setCloseDirection(DragCloseHelper.CloseDirection.SlipUp)
        helper.setShareElementMode(true)
        helper.setDragCloseViews(drag, content)
        helper.setDragCloseListener(object : DragCloseHelper.DragCloseListener {
            override fun onDragStart() {
            }

            override fun onDrag(pull: Float, rad: Float, force: Float) {
            }

            override fun onDragEnd() {

            }

            // A finished close drag goes through onBackPressed, so it leaves the screen the same
            // way the close button does.
            override fun onClose(slipDirection: Boolean) {
                onBackPressed()
            }

            override fun canDrag(): Boolean {
                return false
            }
        })
    }

    private fun setupPlayer() {
        // The stored video value is turned into a playable URL by MediaUrlProvider, then wrapped
        // as a progressive (non-adaptive) source.
        val url = MediaUrlProvider.instance.getUrl(story.video)
        val sourceFactory = DefaultDataSourceFactory(this, "Android")
        val factory = ProgressiveMediaSource.Factory(sourceFactory)
        val source = factory.createMediaSource(Uri.parse(url))
        // Prepares with resetPosition true and resetState false, so playback starts from the
        // beginning. Because playWhenReady is already true, it starts once ready.
        player.prepare(source, true, false)
        player.addListener(object : Player.EventListener {
            override fun onPlayerError(error: ExoPlaybackException) {
                super.onPlayerError(error)
                // A playback error is not shown here. It is posted on EventBus as an ErrorEvent
                // with the load-failure text.
                EventBus.post(ErrorEvent(DimenUtil.getString(R.string.load_video_failed)))
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                super.onPlayerStateChanged(playWhenReady, playbackState)
                // The spinner shows only while buffering and hides in every other state.
                loading.visibility = if (playbackState == Player.STATE_BUFFERING) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                if (playbackState == Player.STATE_READY) {
                    // The cover stays until the first STATE_READY and is never shown again, even
                    // if buffering returns later.
                    coverImage.visibility = View.GONE
                }
            }
        })
    }

    private fun initReport() {
        // The story is the user's own when its userId matches the logged-in user. With no current
        // user the right side is null, so the report branch is used.
        if (story.userId == UserService.currentUser()?.user_id) {
            report.imageResource = R.mipmap.ic_story_play_delete
            report.setOnClickListener {
                this@PlayStoryActivity.alert(DimenUtil.getString(R.string.delete_story)) {
                    positiveButton(R.string.sure) {
                        // Only after the delete request succeeds is DeleteStoryEvent posted, so
                        // other screens can drop the story; then this screen finishes. The
                        // subscription goes into disposables with the activity's other ones.
                        DeleteStory(story.storyId).request(true).applySchedulers().subscribe {
                            EventBus.post(DeleteStoryEvent(story.storyId))
                            this@PlayStoryActivity.finish()
                        }.addTo(disposables)
                    }
                    negativeButton(android.R.string.no) {}
                }.show()
            }
        } else {
            report.imageResource = R.mipmap.ic_story_play_report
            report.setOnClickListener {
                // Opens the report screen with the "story" type, the author's id and the story id;
                // the fourth argument is passed as null.
                ReportActivity.start(this@PlayStoryActivity, "story", story.userId, null, story.storyId)
            }
        }
    }

    override fun initBinding() {
        super.initBinding()
        // Each add pairs a view model property with the view update that runs when it emits.
        viewModel.bindModel(disposables) {
            add({ liked }, {
                toggleLike.setImageResource(
                    if (it) {
                        R.mipmap.story_play_like_pressed
                    } else {
                        R.mipmap.story_play_like_default
                    }
                )
            })
            add({ nickname }, { nicknameText.text = it })
            add({ distance }, { distanceText.text = it })
            add({ createTime }, { timeText.text = it })
            add({ text }, { contentText.text = it })
            add({ likeCount }, { likeCountText.text = it })
        }
        viewModel.bindEvent(disposables) {
            // Each tap on toggleLike is logged, and the lambda's last value, ToggleStoryLike, is
            // what bindEvent gets for that click.
            add(toggleLike, { it.clicks() }, {
                AnalyticsTracker.onStoryLike()
                ToggleStoryLike
            })
            add(avatarImage, { it.clicks() }) {
                AnalyticsTracker.onStoryProfileOpen()
                UserProfileActivity.start(this@PlayStoryActivity, story.userId)
            }
        }
        // Any BlockUserEvent whose userId is this story's author closes the screen. Other blocks
        // are filtered out.
        EventBus.observe(BlockUserEvent::class.java)
            .filter { it.userId == story.userId }
            .subscribe { finish() }
            .addTo(disposables)
    }

    override fun onDestroy() {
        // Stops and resets before release, and does both before super.onDestroy. The player is
        // lazy, so this also builds one if setupPlayer never ran.
        player.stop(true)
        player.release()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Pausing only clears playWhenReady, so the prepared source and position are kept, and
        // onResume continues from there.
        player.playWhenReady = false
    }

    override fun onResume() {
        super.onResume()
        player.playWhenReady = true
    }

    /**
     * helper is assigned in initView, so touches must not arrive before then. A true result
     * consumes the event and the children never see it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent) =
        if (helper.handleEvent(ev)) {
            // The helper consumed the gesture for a drag-close, so normal dispatch is skipped.
            true
        } else {
            // Gestures the helper does not take go through normal dispatch to the close, report,
            // like and avatar views.
            super.dispatchTouchEvent(ev)
        }
}
