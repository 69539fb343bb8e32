package com.prilevio.app.dialogs;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixbeno.UserService;
import com.ixbeno.utils.enums.MessagePermission;
import com.prilevio.app.R;
import com.prilevio.app.utils.kotlin.ex.UserSession;

import kotlin.Unit;

/**
 * Tells a user whose profile still waits for review that premium passes it at once, and offers
 * the plans.
 */
public class ProfileReviewDialog {
    private final MaterialDialog dialog;

    public ProfileReviewDialog(Activity activity) {
        dialog = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR())
                .title(R.string.tips, null)
                .message(R.string.upgrade_to_sudy_premium_to_pass_the_review_immediately, null, null)
                .negativeButton(R.string.cancel, null, null)
                .positiveButton(R.string.upgrade, null, d -> {
                    UserSession.INSTANCE.paywallDialog(activity, true).show();
                    return Unit.INSTANCE;
                });
    }

    /** The user's profile has not passed review yet. */
    public static boolean isRequired() {
        return UserService.INSTANCE.messagePermission() == MessagePermission.PendingReview.INSTANCE;
    }

    public void show() {
        dialog.show();
    }
}
