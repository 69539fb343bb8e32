package com.prilevio.app.utils;

import com.ixbeno.content.other.LikeVisitorCount;
import com.ixbeno.utils.UnreadStore;
import com.prilevio.app.events.EventBus;
import com.prilevio.app.events.FollowChangedEvent;

/**
 * The old generation's face of the app's unread counts (UnreadStore): the unread likes, and the
 * visitors.
 */
public class UnreadManager {
    private static final UnreadManager INSTANCE = new UnreadManager();

    public static UnreadManager getInstance() {
        return INSTANCE;
    }

    /** Unread likes. */
    public int getUnreadCount() {
        return UnreadStore.INSTANCE.likeMeUnreadCount();
    }

    /** Keeps the unread likes the server counted, and tells the screens that show them. */
    public void setUnreadCount(int count) {
        UnreadStore.INSTANCE.setUnread(new LikeVisitorCount(true, count));
        EventBus.getInstance().post(new FollowChangedEvent());
    }

    public void clearVisitorUnread() {
        UnreadStore.INSTANCE.clearVisitorUnread();
    }
}
