/*
 * Response with start and end time strings and two RankingUser entries, hottest_user and
 * richest_user.
 */
package com.prilevio.app.model;

public class StarWeeklyR extends BaseContent {
    public String start_time;
    public String end_time;
    public RankingUser hottest_user;
    public RankingUser richest_user;
}
