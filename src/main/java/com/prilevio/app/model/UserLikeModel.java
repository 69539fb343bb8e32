/*
 * Response with an unread_count and a list of UserLike entries.
 */
package com.prilevio.app.model;

import java.util.ArrayList;

public class UserLikeModel extends BaseContent {
    public String unread_count;
    public ArrayList<UserLike> list_infos;
}
