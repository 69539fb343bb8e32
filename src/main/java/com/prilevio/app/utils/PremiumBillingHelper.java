// Stand-in for the app store's billing service (subscriptions), which is not rebuilt here: no
// purchase is made through it, so each plan asked for answers unpaid and nothing is granted.
package com.prilevio.app.utils;

import android.app.Activity;
import android.content.Intent;

import com.prilevio.app.R;

public class PremiumBillingHelper {

    public PremiumBillingHelper(Activity activity) {
    }

    /** Asks the store for the plan: it is not paid, which the screen shows under the plan's title. */
    public void startPurchase(Activity activity, String productId, String planCode, String title) {
        ToastUtils.showToast(activity.findViewById(android.R.id.content),
                String.format(activity.getString(R.string.fake_payment_premium_content), title));
    }

    /** No store answers here, so no result is one of its purchases. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }

    public void dispose() {
    }
}
