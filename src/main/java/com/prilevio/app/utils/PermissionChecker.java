package com.prilevio.app.utils;

import android.content.Context;

import com.ixbeno.UserService;
import com.ixbeno.content.response.BasePrivilege;
import com.ixbeno.utils.enums.MessagePermission;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Whether the user's own ban (the state info's privilege) lets them act now: on messages, or on
 * moments. When asked, a banned user is told for how long.
 */
public class PermissionChecker {
    private static final PermissionChecker INSTANCE = new PermissionChecker();

    public static PermissionChecker getInstance() {
        return INSTANCE;
    }

    /** The moments ban. */
    public boolean check(Context context, boolean show) {
        return check(context, show, false);
    }

    /** The message ban when [messages], else the moments ban. */
    public boolean check(Context context, boolean show, boolean messages) {
        BasePrivilege privilege = UserService.INSTANCE.getPrivilege();
        int seconds = privilege == null ? 0 : messages ? privilege.messageForbidden() : privilege.momentsForbidden();
        if (seconds > 0 && show) {
            new MessagePermission.TimedPrivilege(seconds).show(context, 1, "", new CompositeDisposable());
        }
        return seconds <= 0;
    }
}
