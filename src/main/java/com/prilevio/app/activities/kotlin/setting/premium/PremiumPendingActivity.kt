/*
 * Shows when the current user's premium renews and offers a contact link. After the user confirms
 * a dialog, the link opens a RongIM private chat with the service id, titled with the feedback
 * string.
 */
package com.prilevio.app.activities.kotlin.setting.premium

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.widget.TextView
import com.prilevio.app.R
import com.prilevio.app.activities.kotlin.BaseActivity
import com.prilevio.app.activities.kotlin.base.BasePresenter
import com.prilevio.app.activities.kotlin.base.BaseView
import com.prilevio.app.dialogs.kotlin.DialogBuilder
import com.prilevio.app.utils.AppUtils
import com.prilevio.app.utils.kotlin.ex.UserSession
import io.rong.imkit.RongIM

class PremiumPendingActivity : BaseActivity<BasePresenter, BaseView>() {

    override val layoutId = R.layout.activity_premium_pending

    override val viewModel = BasePresenter()

    @SuppressLint("SetTextI18n")
    override fun initialize(savedInstanceState: Bundle?) {
        val user = UserSession.currentUser()
        if (user != null) {
            // The date is set only when a user exists; otherwise the layout's own text stays. The
            // text joins the renew_date string, a space and the formatted expiry time.
            findViewById<TextView>(R.id.expiry).text = UserSession.getString(R.string.renew_date) + " " + AppUtils.dateFormat.format(AppUtils.expiryTime(user))
        }
        findViewById<TextView>(R.id.contactSudy).setOnClickListener {
            DialogBuilder.confirm(this@PremiumPendingActivity) {
                // The chat starts only from the confirm callback, so nothing opens unless the
                // dialog is confirmed.
                RongIM.getInstance().startPrivateChat(this@PremiumPendingActivity, AppUtils.serviceId(), getString(R.string.feedback))
            }
        }
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.mipmap.btn_back)
    }
}
