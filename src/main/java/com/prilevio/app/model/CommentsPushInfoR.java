/*
 * One page of the message feed: the unread count plus the list of entries on that page.
 */
package com.prilevio.app.model;

import java.util.List;

/**
 * 我的评论
 */

public class CommentsPushInfoR extends BaseContent {

    public String unread_count;   // 未读数量
    public List<CommentsPushInfoDetail> list_infos;
}
