/*
 * Shows the current user's profile summary and sends its buttons to other screens. MeViewModel's
 * state drives the views through bindState pairs, each selecting one MeState field and updating
 * one view. bindEvents maps each view's click stream to a handler object that holds this fragment.
 * The popularity level is read from PopularityStore when the view is created, and again on every
 * PopularityScoreUpdated event. The view model gets RefreshSignal once at binding and
 * RefreshStateInfo each time the fragment is shown again, while the companion picks the
 * verification screen from the current user's flags.
 */
package com.ixbeno.ui.me

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belnovia.bindEvents
import com.belnovia.bindModel
import com.belnovia.addTo
import com.google.android.material.button.MaterialButton
import com.torririx.base.BaseFragment
import com.torririx.base.util.ex.DimenUtil
import com.torririx.base.util.ex.EventBus
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.ViewIds
import com.ixbeno.ui.popularity.PopularityActivity
import com.ixbeno.ui.verify.BeautyVerifiedActivity
import com.ixbeno.ui.verify.BeautyVerifyActivity
import com.prilevio.app.activities.kotlin.verify.beauty.BeautyVerifyPaddingActivity as BeautyVerifyPendingActivity
import com.ixbeno.utils.RefreshStateInfo
import com.ixbeno.utils.PopularityScoreUpdated
import com.ixbeno.utils.PopularityStore
import com.ixbeno.utils.RefreshSignal
import com.ixbeno.utils.enums.VerifyType
import com.ixbeno.utils.extensions.GlideBuilder
import com.ixbeno.utils.extensions.setDrawables
import com.ixbeno.widgets.PopularCountView
import org.jetbrains.anko.startActivity

class MeFragment : BaseFragment<MeViewModel, MeState>() {
    /**
     * Created directly by the fragment, so each fragment instance has its own view model.
     */
    override val viewModel = MeViewModel()

    override val layoutId: Int =
        R.layout.fragment_me_new

    override fun initView(layout: View) {

        // Fills the level title and the popularity gauge from the score held at this moment; later
        // scores arrive through the PopularityScoreUpdated subscription in initBinding.
        this.initLevel()
    }

    /**
     * Sends RefreshStateInfo each time the fragment becomes visible again. onHiddenChanged is not
     * called on first display, which gets RefreshSignal from initBinding instead.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            viewModel.actions().onNext(RefreshStateInfo)
        }
    }

    /**
     * Picks the level label by the first matching range, and ranges share their ends, so 20 gives
     * very_low and 40 gives low; any score above 100 falls to super_high.
     */
    private fun initLevel() {
        var levelTitle = this.requireView().findViewById<TextView>(ViewIds.level)
        var iconPop = this.requireView().findViewById<PopularCountView>(ViewIds.iconPopularity)
        var popularityScore = PopularityStore.currentScore();
        when (popularityScore) {
            in 0..20 -> levelTitle.setText(DimenUtil.getString(R.string.very_low))
            in 20..40 -> levelTitle.setText(DimenUtil.getString(R.string.low))
            in 40..60 -> levelTitle.setText(DimenUtil.getString(R.string.medium))
            in 60..80 -> levelTitle.setText(DimenUtil.getString(R.string.high))
            in 80..100 -> levelTitle.setText(DimenUtil.getString(R.string.very_high))
            else -> levelTitle.setText(DimenUtil.getString(R.string.super_high))
        }
        // The gauge takes the raw score, not the band chosen above.
        iconPop.setProgress(PopularityStore.currentScore())
    }

    override fun initBinding(layout: View) {
        viewModel.bindModel {
            // Each bindState pairs a selector on MeState with an update that receives the selected
            // value.
            bindState({ it.avatar }, {
                // The avatar loads through Glide with a circle crop and shows bg_profilepic as the
                // placeholder.
                GlideBuilder(requireView().findViewById<ImageView>(ViewIds.avatar), it).apply {
                    setPlaceholder(R.mipmap.bg_profilepic)
                    enableCircleCrop()
                }.load()
            })

            bindState({ it.nickname }, {
                requireView().findViewById<TextView>(ViewIds.nickname).text = it
            })

            bindState({ it.profileCompleted }, {
                var completedTxt = this@MeFragment.requireView().findViewById<TextView>(ViewIds.completed)
                // profile_completed is a format string, and the completion value fills its
                // argument.
                completedTxt.setText(getString(R.string.profile_completed, it))
            })

            bindState({ it.isPremium }, {
                if (it) {
                    requireView().findViewById<TextView>(ViewIds.premium)
                            .setDrawables(DimenUtil.getDrawable(R.mipmap.ic_premium_activation), null, null, null)
                } else {
                    requireView().findViewById<TextView>(ViewIds.premium)
                            .setDrawables(DimenUtil.getDrawable(R.mipmap.ic_premium_normal), null, null, null)
                }
            })


            bindState({ it.isVerified }, {
                if (it) {
                    // verifyType is read from the view model's current model when isVerified
                    // arrives, not from a bound value.
                    val resId: Int = when (viewModel.currentModel().verifyType) {
                        VerifyType.BEAUTY, VerifyType.INCOME, VerifyType.NONE ->
                            R.mipmap.ic_beautyverify_activation
                    }
                    requireView().findViewById<TextView>(ViewIds.verify)
                            .setDrawables(DimenUtil.getDrawable(resId), null, null, null)
                } else {
                    requireView().findViewById<TextView>(ViewIds.verify)
                            .setDrawables(DimenUtil.getDrawable(R.mipmap.ic_beautyverify_normal), null, null, null)
                }
            })

            // GONE takes the red circle out of the layout.
            bindState({ it.hasRedCircle }, {
                requireView().findViewById<View>(ViewIds.redCircle).visibility =
                        if (it) View.VISIBLE else View.GONE
            })

            // Unlike GONE above, INVISIBLE keeps the pending button's space, so the layout does
            // not shift.
            bindState({ it.isPending }, {
                requireView().findViewById<MaterialButton>(ViewIds.pending).visibility =
                        if (it) View.VISIBLE else View.INVISIBLE
            })

            // Only the verify label's text is set here; its icon comes from the isVerified binding
            // above.
            bindState({ it.verifyText }, {
                requireView().findViewById<TextView>(ViewIds.verify).text = it
            })

        }.addTo(disposables)

        // Each entry maps a view's clicks to the screen it opens
        viewModel.bindEvents {
            // Handlers hold the fragment and call requireContext only when clicked, so the context
            // is read at click time.
            add(requireView().findViewById<View>(ViewIds.premium), ViewClicks, OpenPremium(this@MeFragment))
            add(requireView().findViewById<View>(ViewIds.verify), ViewClicks, OpenVerification(this@MeFragment))
            add(requireView().findViewById<View>(ViewIds.avatar), ViewClicks, OpenOwnProfile(this@MeFragment))
            add(requireView().findViewById<View>(ViewIds.moments), ViewClicks, OpenMyMoments(this@MeFragment))
            add(requireView().findViewById<View>(ViewIds.pending), ViewClicks, ShowProfilePending(this@MeFragment))
            add(requireView().findViewById<View>(ViewIds.completed), ViewClicks, OpenEditProfile(this@MeFragment))
            add(requireView().findViewById<View>(ViewIds.stories), ViewClicks, OpenMyStories(this@MeFragment))
            // The level opens the popularity screen directly from a lambda instead of a handler
            // class.
            add(requireView().findViewById<View>(ViewIds.level), ViewClicks) { requireContext().startActivity<PopularityActivity>() }
        }

        viewModel.actions().onNext(RefreshSignal)
        // The level shows the score the server computes for the user.
        PopularityStore.popularityRequest().requestList().subscribe().addTo(disposables)


        // Recomputes the level on each posted score update, replacing the value read in initView.
        EventBus.observe(PopularityScoreUpdated::class.java).subscribe {
            initLevel()
        }.addTo(disposables)
    }

    companion object {
        /**
         * Needs a current user, because each !! throws NullPointerException without one. A
         * disabled flag of "1" wins and opens the verified screen. When change_beauty_verify_state
         * is "0", is_verify picks the screen: "1" opens pending, "2" opens verified and anything
         * else opens the verify start. Any other change state picks by itself: "1" opens pending,
         * "2" or "3" opens verified and anything else opens the verify start. For example,
         * disabled "0" with change state "3" opens BeautyVerifiedActivity.
         */
        fun startVerification(context: Context) {
            if (UserService.currentUser()!!.beauty_verify_is_disabled == "1") {
                context.startActivity<BeautyVerifiedActivity>()
            } else {
                if (UserService.currentUser()!!.change_beauty_verify_state == "0") {
                    when (UserService.currentUser()!!.is_verify) {
                        "1" -> {
                            context.startActivity<BeautyVerifyPendingActivity>()
                        }
                        "2" -> {
                            context.startActivity<BeautyVerifiedActivity>()
                        }
                        else -> {
                            context.startActivity<BeautyVerifyActivity>()
                        }
                    }
                } else {
                    when (UserService.currentUser()!!.change_beauty_verify_state) {
                        "1" -> {
                            context.startActivity<BeautyVerifyPendingActivity>()
                        }
                        "2" -> {
                            context.startActivity<BeautyVerifiedActivity>()
                        }
                        "3" -> {
                            context.startActivity<BeautyVerifiedActivity>()
                        }
                        else -> {
                            context.startActivity<BeautyVerifyActivity>()
                        }
                    }
                }
            }
        }

        fun openLogin(context: Context) = context.startActivity<com.ixbeno.ui.register.LoginActivity>()

        /**
         * Hands straight to startVerification; OpenVerification calls it for beauty-verify users.
         */
        fun startVerificationForUser(context: Context) {
            startVerification(context)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
