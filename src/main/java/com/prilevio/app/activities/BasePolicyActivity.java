package com.prilevio.app.activities;

/**
 * A screen that follows the server's policy (SudyApplication.getConfig()): each time it comes to
 * the front it hears, in onPolicyChanged, that the policy may have been loaded anew.
 */
public abstract class BasePolicyActivity extends BaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        onPolicyChanged();
    }

    protected abstract void onPolicyChanged();
}
