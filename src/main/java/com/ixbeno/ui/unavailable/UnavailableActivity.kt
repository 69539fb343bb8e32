/*
 * Shows a screen with the current user's circular avatar and real name in the toolbar, plus an
 * edit button that starts the profile check flow. The screen cannot be left by back navigation and
 * only finishes when an EditUnavaibleProfile event arrives on the EventBus. A companion flag
 * records whether an instance is showing.
 */
package com.ixbeno.ui.unavailable

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.belnovia.addTo
import com.torririx.base.util.ex.EventBus
import com.torririx.base.util.ex.DimenUtil
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.ViewIds
import com.ixbeno.ui.base.ActivityController
import com.ixbeno.ui.base.ActivityState
import com.ixbeno.ui.base.BaseActivity
import com.ixbeno.ui.me.EditProfileActivity
import com.ixbeno.utils.EditUnavaibleProfile
import com.ixbeno.utils.extensions.GlideBuilder

class UnavailableActivity : BaseActivity<ActivityState, ActivityController>() {

  override val layoutId: Int = R.layout.ac_unavailable_profile
  override val viewModel: ActivityState = ActivityState()

  override fun initView(savedInstanceState: Bundle?) {
    super.initView(savedInstanceState)
    // Set at setup so isVisible() reports true until onDestroy; the flag is shared by every
    // instance, so any instance's onDestroy clears it.
    visible = true
    with(findViewById<Toolbar>(ViewIds.toolbar)) {
      // Removing the navigation icon drops the toolbar's up control, matching the empty
      // onBackPressed.
      navigationIcon = null
    }
    with(supportActionBar) {
      this?.setTitle(DimenUtil.getString(R.string.unavailable_profile))
    }
    val toolbarAvatar = findViewById<ImageView>(ViewIds.avatar)
    // currentUser() may be null, so both avatar and name can be null.
    val userImg = UserService.currentUser()?.avatar
    val option = GlideBuilder(toolbarAvatar, userImg).apply {
      enableCircleCrop()
    }
    option.load()
    val toolbarName = findViewById<TextView>(ViewIds.name)
    toolbarName.text = UserService.currentUser()?.realname
    findViewById<TextView>(ViewIds.edit).setOnClickListener {
      // Each click creates another subscription added to disposables.
      EditProfileActivity.requestUserCheck(this, false, true)
        .subscribe()
        .addTo(disposables)
    }

    // Close this screen once the profile has been edited
    EventBus.observe(EditUnavaibleProfile::class.java)
      .subscribe {
        // finish() leads to onDestroy, which resets visible.
        finish()
      }
      .addTo(disposables)

  }

  // Back navigation is disabled on this screen
  override fun onBackPressed() {

  }

  override fun onDestroy() {
    super.onDestroy()
    visible = false
  }

  companion object {
    private var visible = false

    fun isVisible() = visible

  }
}
