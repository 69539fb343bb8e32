/*
 * Shows a white, full-width popup that lists one row per activity that answers the invite's
 * ACTION_SEND intent, then a row that copies the invite text. Every row is made by addTarget,
 * which runs the row's action and then closes the popup. A share row starts that exact activity
 * with a copy of the invite intent.
 */
package com.prilevio.app.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prilevio.app.R;
import com.prilevio.app.bus.CopiedEvent;
import com.torririx.base.util.ex.ClipboardUtil;
import com.torririx.base.util.ex.EventBus;

/**
 * The invite's share targets from the bottom of the screen: each app that takes a text, and a copy
 * of the text to the clipboard.
 */
public class SharePopup extends PopupWindow {

    public SharePopup(final Activity activity) {
        // The content view is a new LinearLayout. The last argument makes the popup focusable, so
        // it takes touches and the back press.
        super(new LinearLayout(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout list = (LinearLayout) getContentView();
        list.setOrientation(LinearLayout.VERTICAL);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        final Intent invite = MoreShareDialog.inviteIntent(activity);
        // If no activity matches the intent, only the copy row is listed.
        for (final ResolveInfo target : activity.getPackageManager().queryIntentActivities(invite, 0)) {
            // new Intent(invite) copies the shared intent, so setting the class name on the copy
            // leaves invite unchanged for the other rows.
            addTarget(list, target.loadLabel(activity.getPackageManager()), () -> activity.startActivity(
                    new Intent(invite).setClassName(target.activityInfo.packageName, target.activityInfo.name)));
        }
        addTarget(list, activity.getString(R.string.rc_dialog_item_message_copy), () -> {
            // Copies the same text that the share targets receive, then posts CopiedEvent on the
            // bus.
            ClipboardUtil.copy(invite.getStringExtra(Intent.EXTRA_TEXT), "");
            EventBus.post(new CopiedEvent());
        });
    }

    private void addTarget(LinearLayout list, CharSequence label, Runnable action) {
        TextView view = new TextView(list.getContext());
        // Converts 16 dp to pixels, for example 32 px on a screen of density 2.
        int padding = (int) (16 * list.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(Color.BLACK);
        view.setText(label);
        view.setOnClickListener(v -> {
            action.run();
            // Dismissing after the action means any row click closes the popup.
            dismiss();
        });
        list.addView(view);
    }
}
