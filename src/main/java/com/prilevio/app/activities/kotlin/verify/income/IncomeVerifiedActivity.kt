/*
 * Shows the signed-in user's income verification screen: a tier image and the date the
 * verification was made. initialize fills the view from a cached response when one exists and
 * otherwise shows the loading dialog. It then always renders the response passed in the "data"
 * intent extra and dismisses the dialog. showVerifyInfo reads both the user session and the passed
 * response.
 */
package com.prilevio.app.activities.kotlin.verify.income

import android.os.Bundle
import com.prilevio.app.R
import com.prilevio.app.activities.kotlin.BaseActivity
import com.prilevio.app.activities.kotlin.base.BasePresenter
import com.prilevio.app.activities.kotlin.base.BaseView
import com.prilevio.app.model.GetIncomeVerify
import com.prilevio.app.model.GetIncomeVerifyR
import com.prilevio.app.utils.DeviceUtils
import com.prilevio.app.utils.KeyboardUtils
import com.prilevio.app.utils.MomentCache
import com.prilevio.app.utils.kotlin.ex.UserSession
import kotlinx.android.synthetic.main.activity_income_verified.*
import java.util.Calendar

class IncomeVerifiedActivity : BaseActivity<BasePresenter, BaseView>() {

    override fun initialize(savedInstanceState: Bundle?) {

        toolbar.setNavigationIcon(R.mipmap.btn_back)
        supportActionBar?.setTitle(R.string.income_verification)
        // The whole block runs only for a signed-in user; with no user, the check after it closes
        // the screen.
        UserSession.currentUser()?.run {

            val requestModel = GetIncomeVerify(user_id)

            // On a cache hit the cached response is drawn at once; on a miss the loading dialog
            // stays up until the intent data below is shown.
            MomentCache.getInstance().getResponse(requestModel, GetIncomeVerifyR::class.java)?.run {
                showVerifyInfo(this)
            } ?: run {
                loadingDialog.show()
            }

            // This runs whether or not the cache hit, so the intent data replaces any cached view.
            val incomeVerifyR: GetIncomeVerifyR = intent.getSerializableExtra("data") as GetIncomeVerifyR
            showVerifyInfo(incomeVerifyR)
            loadingDialog.dismiss()
        }

        if (UserSession.currentUser() == null) {
            finish()
        }
    }

    private fun showVerifyInfo(it: GetIncomeVerifyR) {
        // Nothing is drawn unless is_verify is exactly "2". The tier comes from the session user's
        // net_assets, while the passed response supplies only verify_time.
        UserSession.currentUser()!!.is_verify?.run {
            if (this == "2") {
                UserSession.currentUser()!!.net_assets?.run {
                    // Upper- and lower-case "K" map to the same image; any other value, or a null,
                    // gets the 50k image.
                    when (this) {
                        "$1M+" -> incomeImage.setImageResource(R.mipmap.ic_verify_income_1m)
                        "$100K+" -> incomeImage.setImageResource(R.mipmap.ic_verify_income_100k)
                        "$100k+" -> incomeImage.setImageResource(R.mipmap.ic_verify_income_100k)
                        "$200K+" -> incomeImage.setImageResource(R.mipmap.ic_verify_income_200k)
                        "$200k+" -> incomeImage.setImageResource(R.mipmap.ic_verify_income_200k)
                        "$500K+" -> incomeImage.setImageResource(R.mipmap.ic_verify_income_500k)
                        "$500k+" -> incomeImage.setImageResource(R.mipmap.ic_verify_income_500k)
                        else -> incomeImage.setImageResource(R.mipmap.ic_verify_income_50k)
                    }
                } ?: kotlin.run {
                    incomeImage.setImageResource(R.mipmap.ic_verify_income_50k)
                }
                // verify_time is given in seconds
                if (DeviceUtils.isLocaleDateFormat()) {
                    // verify_time is multiplied by 1000 to get milliseconds, so 90 becomes 90000.
                    verifyTime.text =
                            String.format(getString(R.string.verify_by_sudy_), KeyboardUtils.formatDate(it.verify_time.toLong() * 1000))
                } else {

                    // Calendar.MONTH is zero-based, so the months array is read with January at
                    // index 0.
                    val months = resources.getStringArray(R.array.months)
                    val cal = Calendar.getInstance()
                    cal.setTimeInMillis(it.verify_time.toLong() * 1000)
                    verifyTime.text = String.format(getString(R.string.verify_by_sudy),
                            months[cal[Calendar.MONTH]],
                            cal[Calendar.DAY_OF_MONTH],
                            cal[Calendar.YEAR]
                    )
                }
            }

        }
    }

    override val layoutId = R.layout.activity_income_verified
    override var presenter = BasePresenter()

}
