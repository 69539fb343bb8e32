// Stand-in for the app store's billing service's payment in progress, which is not rebuilt here:
// no store payment is ever started, so none is processing.
package com.prilevio.app.utils;

public class PaymentManager {
    private static final PaymentManager INSTANCE = new PaymentManager();

    public static PaymentManager getInstance() {
        return INSTANCE;
    }

    public boolean isProcessing() {
        return false;
    }
}
