package com.prilevio.app.rong;

import com.prilevio.app.model.CommentsPushInfoR;

/**
 * The newest page of moment news last loaded, shown at once when the news screen opens again.
 */
public class RongCommentsCache {
    private static final RongCommentsCache INSTANCE = new RongCommentsCache();
    private CommentsPushInfoR cache;

    public static RongCommentsCache getInstance() {
        return INSTANCE;
    }

    public CommentsPushInfoR getCache() {
        return cache;
    }

    public void saveComments(CommentsPushInfoR comments) {
        cache = comments;
    }
}
