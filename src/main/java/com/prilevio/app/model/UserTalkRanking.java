/*
 * Response holding ranking_now and like_count as text.
 */
package com.prilevio.app.model;

public class UserTalkRanking extends BaseContent {
    public String ranking_now, like_count;
}
