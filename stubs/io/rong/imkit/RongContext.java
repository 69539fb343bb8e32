// Stand-in for the RongCloud IM SDK (io.rong.*), which no registry serves: only the members this app calls.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.model.UserInfo;

/** Exists once RongIM.init has run; holds the app's providers, listeners and the user info cache. */
public class RongContext extends ContextWrapper {
    private static RongContext instance;
    static RongIM.UserInfoProvider userInfoProvider;
    static RongIM.LocationProvider locationProvider;
    static RongIM.ConversationListBehaviorListener conversationListBehaviorListener;
    static RongIM.ConversationClickListener conversationClickListener;
    static final Map<String, UserInfo> userInfoCache = new HashMap<>();

    private RongContext(Context base) {
        super(base);
    }

    static void init(Context context) {
        if (instance == null) {
            instance = new RongContext(context);
            RongExtensionManager.getInstance().registerExtensionModule(new DefaultExtensionModule());
        }
    }

    public static RongContext getInstance() {
        return instance;
    }

    /** The cached info, else what the provider answers (cached when not null). */
    public UserInfo getUserInfoFromCache(String userId) {
        UserInfo info = userInfoCache.get(userId);
        if (info == null && userInfoProvider != null) {
            info = userInfoProvider.getUserInfo(userId);
            if (info != null) userInfoCache.put(userId, info);
        }
        return info;
    }

    public RongIM.LocationProvider getLocationProvider() {
        return locationProvider;
    }

    public RongIM.ConversationListBehaviorListener getConversationListBehaviorListener() {
        return conversationListBehaviorListener;
    }

    public RongIM.ConversationClickListener getConversationClickListener() {
        return conversationClickListener;
    }
}
