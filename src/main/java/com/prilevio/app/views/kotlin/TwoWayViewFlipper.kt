/*
 * Extends ViewFlipper so that moving forward and moving back play different enter and exit
 * animations. Each navigation call installs its matching pair, loaded once per instance, before
 * handing off to ViewFlipper.
 */
package com.prilevio.app.views.kotlin

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ViewFlipper
import com.prilevio.app.R
import com.prilevio.app.utils.kotlin.ex.UserSession

class TwoWayViewFlipper : ViewFlipper {

  /**
   * Loaded from UserSession.app rather than the constructor's context, so it must be available
   * before this view is built.
   */
  private val previousInAnimation: Animation =
      AnimationUtils.loadAnimation(UserSession.app, R.anim.register_in_)

  private val previousOutAnimation: Animation =
      AnimationUtils.loadAnimation(UserSession.app, R.anim.register_out_)

  private val nextInAnimation: Animation =
      AnimationUtils.loadAnimation(UserSession.app, R.anim.register_in)

  private val nextOutAnimation: Animation =
      AnimationUtils.loadAnimation(UserSession.app, R.anim.register_out)

  constructor(context: Context) : super(context)

  constructor(context: Context, attributes: AttributeSet) : super(context, attributes)

  override fun showNext() {
    // Set before super.showNext() because ViewAnimator applies inAnimation and outAnimation when
    // it switches the displayed child.
    inAnimation = nextInAnimation
    outAnimation = nextOutAnimation
    super.showNext()
  }

  override fun showPrevious() {
    // Likewise set first, so a backward move never replays the forward pair left over from an
    // earlier showNext().
    inAnimation = previousInAnimation
    outAnimation = previousOutAnimation
    super.showPrevious()
  }
}
