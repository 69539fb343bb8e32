package com.prilevio.app.dialogs;

import android.content.Context;

import com.ixbeno.UserService;
import com.prilevio.app.model.ContactInfo;
import com.prilevio.app.utils.KeyboardUtils;

import java.util.List;

/**
 * The old screens' name for the contact dialog (com.ixbeno.dialog.ContactInfoDialog). Without a
 * count it shows the signed-in user's own free contact views.
 */
public class ContactInfoDialog {
    private final com.ixbeno.dialog.ContactInfoDialog dialog;

    public ContactInfoDialog(Context context, List<ContactInfo> contacts) {
        this(context, contacts, UserService.INSTANCE.getStateInfo() == null ? 0
                : KeyboardUtils.toIntOrDefault(UserService.INSTANCE.getStateInfo().contact_remaining_views, 0));
    }

    public ContactInfoDialog(Context context, List<ContactInfo> contacts, int remainingViews) {
        dialog = new com.ixbeno.dialog.ContactInfoDialog(context, contacts, remainingViews);
    }

    public void show() {
        dialog.show();
    }
}
