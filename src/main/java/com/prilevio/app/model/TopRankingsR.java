/*
 * Response entry holding just a user id and an avatar.
 */
package com.prilevio.app.model;

public class TopRankingsR extends BaseContent {
    public String user_id;
    public String avatar;
}
