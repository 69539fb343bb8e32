package com.prilevio.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.MaterialDialog;
import com.prilevio.app.R;
import com.prilevio.app.dialogs.ProfileReviewDialog;
import com.prilevio.app.events.RxBus;
import com.prilevio.app.events.ReloadEvent;
import com.prilevio.app.events.ToastEvent;
import com.prilevio.app.rong.SudyMessageListAdapter;
import com.prilevio.app.utils.KeyboardUtils;
import com.prilevio.app.utils.MessagePermission;
import com.prilevio.app.utils.kotlin.ex.UserSession;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.widget.adapter.MessageListAdapter;

import java.util.ArrayList;

import kotlin.Unit;

/**
 * Chat screen built on the base ConversationFragment that plugs in the app's own message list
 * adapter and checks the user's messaging permission before text or voice input goes through.
 * onCreateView subscribes to ReloadEvent on the shared RxBus and keeps the Disposable in
 * subscriptions; onDestroyView disposes it. When a conversation is not exempt,
 * KeyboardUtils.getPermission() decides whether the base send or voice handling runs, or whether a
 * censorship toast, an upgrade dialog or a profile review dialog is shown instead.
 */
public class ConversationFragmentEX extends ConversationFragment {

    /**
     * Filled in onCreateView and disposed entry by entry in onDestroyView, so bus subscriptions
     * live only as long as the view.
     */
    protected ArrayList<Disposable> subscriptions = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is built first so the base fragment is set up before any ReloadEvent can
        // reach getMessageAdapter().
        View               view          = super.onCreateView(inflater, container, savedInstanceState);
        // Any ReloadEvent posted anywhere on the default bus redraws the whole message list; the
        // event's contents are never read.
        Disposable reloadSubscription = RxBus.getDefault().toObservable(ReloadEvent.class)
                .subscribe(new Consumer<ReloadEvent>() {
                    @Override
                    public void accept(ReloadEvent reloadEvent) throws Exception {
                        refreshMessageList(reloadEvent);
                    }

                    public void refreshMessageList(ReloadEvent reloadEvent) throws Exception {
                        getMessageAdapter().notifyDataSetChanged();
                    }
                });
        subscriptions.add(reloadSubscription);
        return view;
    }

    @Override
    public MessageListAdapter onResolveAdapter(Context context) {
        return new SudyMessageListAdapter(context);
    }

    @Override
    public void onSendToggleClick(View v, String text) {
        // A target id that KeyboardUtils allows skips the permission switch entirely and sends as
        // usual.
        if (KeyboardUtils.isAllowed(getTargetId())) {
            super.onSendToggleClick(v, text);
            return;
        }

        MessagePermission permission = KeyboardUtils.getPermission();
        // Only Normal sends the text. Toast and CoverToast post a censorship notice and hide the
        // keyboard. Upgrade and Cover open the upgrade dialog, UpgradeVerify opens the profile
        // review dialog, and any other value does nothing.
        switch (permission) {
            case Normal:
                super.onSendToggleClick(v, text);
                break;
            case Toast:
            case CoverToast:
                RxBus.getDefault().post(new ToastEvent(getString(R.string.your_profile_is_being_censored)));
                KeyboardUtils.hideKeyboard(getActivity(), v);
                break;
            case Upgrade:
            case Cover:
                showUpgradeDialog();
                break;
            case UpgradeVerify:
                ProfileReviewDialog dialog = new ProfileReviewDialog(getActivity());
                dialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onVoiceInputToggleTouch(View v, MotionEvent event) {
        if (KeyboardUtils.isAllowed(getTargetId())) {
            super.onVoiceInputToggleTouch(v, event);
            return;
        }

        MessagePermission permission = KeyboardUtils.getPermission();
        // Same mapping as onSendToggleClick, but each notice or dialog fires only on ACTION_DOWN,
        // so one press and release gives one toast or dialog rather than one per touch event.
        // Non-Normal touches never reach the base voice handling.
        switch (permission) {
            case Normal:
                super.onVoiceInputToggleTouch(v, event);
                break;
            case Toast:
            case CoverToast:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    RxBus.getDefault().post(new ToastEvent(getString(R.string.your_profile_is_being_censored)));
                }
                break;
            case Upgrade:
            case Cover:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    showUpgradeDialog();
                }
                break;
            case UpgradeVerify:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ProfileReviewDialog dialog = new ProfileReviewDialog(getActivity());
                    dialog.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops later ReloadEvents from touching the adapter of a view that no longer
        // exists.
        for (Disposable subscription : subscriptions) {
            subscription.dispose();
        }
    }

    private void showUpgradeDialog() {
        // The positive button leads on to the paywall through onUpgradeDialogAction; the negative
        // button has no callback and only closes the dialog.
        new MaterialDialog(getActivity(), MaterialDialog.getDEFAULT_BEHAVIOR())
                .title(R.string.upgrade, null)
                .message(R.string.upgrade_to_sudy_premium_to_send_message, null, null)
                .positiveButton(R.string.upgrade, null, dialog -> onUpgradeDialogAction(dialog, WhichButton.POSITIVE))
                .negativeButton(R.string.cancel, null, null)
                .show();
    }

    /**
     * Returns Unit because the dialog takes a Kotlin function as its callback; dialog and which
     * are not used, and the paywall opens with true.
     */
    private Unit onUpgradeDialogAction(MaterialDialog dialog, WhichButton which) {
        UserSession.INSTANCE.paywallDialog(getActivity(), true).show();
        return Unit.INSTANCE;
    }

}
