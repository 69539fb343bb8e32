/*
 * Same row shape as RankingListR without ranking, plus is_anonymous, the only field that starts as
 * null.
 */
package com.prilevio.app.model;

public class RankingUser extends BaseContent {
    public String avatar = "";
    public String user_name = "";
    public String user_id = "";
    public String received_sugars_count = "0";
    public String cost_coins_count = "0";
    public String is_verify = "0";
    public String is_vip = "0";
    public String is_anonymous;
}
