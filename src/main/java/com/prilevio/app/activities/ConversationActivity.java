package com.prilevio.app.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.prilevio.app.R;
import com.prilevio.app.UserSession;
import com.prilevio.app.api.service.ApiService;
import com.prilevio.app.bus.ChatMessageEvent;
import com.prilevio.app.bus.RxBus;
import com.prilevio.app.model.ImUserInfo;
import com.prilevio.app.model.User;
import com.prilevio.app.model.kotlin.GetIMUserInfo;
import com.prilevio.app.rong.RongCommentsCache;
import com.prilevio.app.rong.RongInitializer;
import com.prilevio.app.utils.AccessChecker;
import com.prilevio.app.utils.KeyboardUtils;
import com.prilevio.app.utils.PermissionUtils;
import com.prilevio.app.utils.ToastUtils;

import io.reactivex.disposables.Disposable;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;

import java.util.Locale;

public class ConversationActivity extends BaseActivity {
    public String targetId;
    private Conversation.ConversationType conversationType;
    private String targetIds;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(RongCommentsCache.getInstance() == null) {
            finish();
            return;
        }

        if (!RongInitializer.isInitialized) {
            RongInitializer.init(this, getUser(), null);
        }

        setContentView(R.layout.conversation);
        handleIntent(getIntent());

        toolbar.setNavigationIcon(R.mipmap.btn_back);

        if(RongCommentsCache.getInstance() != null) {
            RongCommentsCache.getInstance().addListener(this);
        }

        if(!PermissionUtils.isPermissionGranted(this)) {
            PermissionUtils.requestPermission(this);
        }

        // Chat events from RxBus are shown as on-screen messages through onChatMessage.
        Disposable disposable = RxBus.getInstance().observe(ChatMessageEvent.class).d((ChatMessageEvent event) -> {
            onChatMessage(event);
        });
        disposables.a(disposable);

        if(!TextUtils.isEmpty(targetId)) {
            User user = getUser();
            if(user != null) {
                ApiService.INSTANCE.request(new GetIMUserInfo(targetId, UserSession.getUserId(),
                        KeyboardUtils.getDeviceModel().toString(), KeyboardUtils.getOsVersion().toString(),
                        user.is_vip, user.vip_expiry_date, user.vip() ? "1" : "0", System.currentTimeMillis() + "",
                        user.is_certified, user.type), ImUserInfo.class).g();
            }
            else {
                // With no user, the same request is sent with every user-specific field empty,
                // keeping only the target, the session's user id and a millisecond timestamp
                // string.
                ApiService.INSTANCE.request(new GetIMUserInfo(targetId,
                        UserSession.getUserId(), "", "", "", "",
                        "", System.currentTimeMillis() + "", "", ""), ImUserInfo.class).g();
            }
        }

    }

    private void onChatMessage(ChatMessageEvent event) throws Exception {
        ToastUtils.showMessage(getMainLayout(), event.message);
    }

    private void handleIntent(Intent intent) {
        try {
            // The target id comes from the URI query; finish() only marks the activity to close,
            // so the remaining lines still run after the access check fails.
            targetId = intent.getData().getQueryParameter("targetId");
            if (!AccessChecker.getInstance().check(this, false, false) && !KeyboardUtils.isValidTarget(targetId)) {
                finish();
            }
            // This target opens the moment news screen instead of a chat
            if ("3269".equals(targetId)) {
                finish();
                startActivity(new Intent(this, MomentNewsActivity.class));
            }

            targetIds = intent.getData().getQueryParameter("targetIds");
            setToolbarTitle(intent.getData().getQueryParameter("title"));


            // The last path segment names the type, e.g. ".../private" becomes PRIVATE; Locale.US
            // keeps the uppercase conversion independent of the device language. A missing data
            // URI or an unknown type throws and lands in the catch, which closes the screen.
            conversationType = Conversation.ConversationType.valueOf(intent.getData()
                    .getLastPathSegment().toUpperCase(Locale.US));
            setConversationUri(conversationType, targetId);

        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    private void setConversationUri(Conversation.ConversationType type, String targetId) {
        ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);

        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId)
                .build();
        fragment.setUri(uri);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(RongCommentsCache.getInstance() != null) {
            RongCommentsCache.getInstance().release();
        }
    }

}
