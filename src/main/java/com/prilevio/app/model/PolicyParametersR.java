/*
 * Holds policy values as strings and exposes typed readers over them. Each numeric reader hands
 * its string and a fallback to KeyboardUtils.toIntOrDefault. The boolean readers are true only for
 * the exact string "1". The three tapit skim readers return constants without reading their
 * fields.
 */
package com.prilevio.app.model;

import android.text.TextUtils;

import com.prilevio.app.utils.KeyboardUtils;

public class PolicyParametersR extends BaseModel {

    public String moments_post_interval_daddy;
    public String moments_post_interval_baby;
    public String vote_in_needed_number_baby;
    public String vote_in_needed_number_daddy;
    public String tapit_interval;
    public String tapit_skim_through_times_new;
    public String tapit_skim_through_times_old;
    public String tapit_skim_through_times_vip;
    public String tapit_cout_per_time;
    public String list_limit;
    public String is_open_five_star_pass;
    public String vote_out_needed_number_baby;
    public String vote_out_needed_number_daddy;
    public String is_force_verify_email;
    /**
     * Fields with an initial value keep it until something assigns them, so these start as the
     * listed strings rather than null.
     */
    public String moments_comment_restricted_d = "0"; // 0=可以评论；1=不可以评论
    public String moments_comment_restricted_b = "0"; // 0=可以评论；1=不可以评论
    public String share_activity_switch = "0"; // 0=关闭；1=开启
    public String pulse_free_refresh_time = "1"; // 免费刷新次数
    public String pulse_vip_refresh_time = "2"; // vip刷新次数
    public String pulse_coins_refresh_cost = "10"; // 花费金币刷新
    public String lookingfor_is_skip = "1"; // 是否可以跳过
    public String height_is_skip = "1"; // 是否可以跳过
    public String eyecolor_is_skip = "1"; // 是否可以跳过
    public String live_is_skip = "1"; // 是否可以跳过
    public String phone_is_skip = "1"; // 是否可以跳过
    public String register_receive_coins = "49"; // 注册送金币
    public String sudytalks_answer_receive_coins= "10"; //sudytalks 打赏金币数
    public String baby_trial_switch= "1";

    /**
     * The post intervals fall back to 0, the vote counts to 10, the tapit interval to 30, the
     * tapit count per time to 10 and the list limit to 30.
     */
    public int momentsPostIntervalDaddy() {
        return KeyboardUtils.toIntOrDefault(moments_post_interval_daddy, 0);
    }

    public int momentsPostIntervalBaby() {
        return KeyboardUtils.toIntOrDefault(moments_post_interval_baby, 0);
    }

    public int voteInBabyNeededNumber() {
        return KeyboardUtils.toIntOrDefault(vote_in_needed_number_baby, 10);
    }

    public int voteInDaddyNeededNumber() {
        return KeyboardUtils.toIntOrDefault(vote_in_needed_number_daddy, 10);
    }

    public int tapitInterval() {
        return KeyboardUtils.toIntOrDefault(tapit_interval, 30);
    }

    /**
     * These return 20, 10 and 20 whatever the tapit_skim_through_times fields hold.
     */
    public int tapitSkimThroughTimesNew() {
        return 20;
    }

    public int tapitSkimThroughTimesOld() {
        return 10;
    }

    public int tapitSkimThroughTimesVip() {
        return 20;
    }

    public int tapitCountPerTime() {
        return KeyboardUtils.toIntOrDefault(tapit_cout_per_time, 10);
    }

    public int listLimit() {
        return KeyboardUtils.toIntOrDefault(list_limit, 30);
    }

    /**
     * Null, empty and any value other than "1", such as "0" or "true", give false. isOpenActivity
     * applies the same rule to share_activity_switch.
     */
    public boolean openFiveStar() {
        return !TextUtils.isEmpty(is_open_five_star_pass) && "1".equals(is_open_five_star_pass);
    }

    public boolean isOpenActivity() { return !TextUtils.isEmpty(share_activity_switch) && "1".equals(share_activity_switch); }
}
