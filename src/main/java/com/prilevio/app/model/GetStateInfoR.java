package com.prilevio.app.model;

/**
 * Counters and switches are strings. The initialized fields keep these defaults until set, e.g.
 * profile_degree_of_completion stays "30", meaning 30 percent.
 */
public class GetStateInfoR extends BaseContent{

    // 发布Moments的次数
    public String can_send_moment_number;

    /**
     * These flags are "0"/"1" text, not booleans; compare them as strings.
     */
    public String is_certified_email;

    public String is_passed_by_admin;

    // 是否是第三方用户
    public String is_third_user;

    // like主帖子的消息通知 0-关 1-开
    public String like_noti_switch;

    // 音信是否开启 0-未开启 1-开启(开启后可接收音信)
    public String message_noti_switch;

    // 性向过滤
    public String sex_filter;

    // 账号被删除的次数
    public String deleted_account_count;

    // vip刷新Pulse的次数
    public String pulse_vip_refresh_time;

    // 免费刷新Pulse的次数
    public String pulse_free_refresh_time;

    public boolean isRequest;
    // 1 - 已经认证, 0 或 空 - 未完成认证
    public String beauty_certified;
    public String change_beauty_verify_state;

    // 1屏蔽认证功能 0开放认证功能
    public String beauty_verify_is_disabled;
    // 财力有没有认证
    public String income_certified;

    /**
     * Defaults read as not forbidden with no unseal time until set.
     */
    public String moments_is_forbidden="0";           // 0正常, 1封禁
    public String moments_unseal_time="";             // 解封时间
    public String message_is_forbidden="0";           // 0正常, 1封禁
    public String message_unseal_time="";             // 解封时间

    // 免费查看私聊次数
    public String contact_remaining_views = "0";

    // 查看隐身用户次数
    public String secret_remaining_views = "0";

    // 是否要显示注册日期
    public String regist_date_switch_on = "1";

    // 进度条百分比
    public String profile_degree_of_completion = "30";

    // 是否发布moment
    public String has_moments = "0";
    // 是否上传视频
    public String has_video = "0";
    // 是否发送过甜心
    public String has_sent_sugar = "0";
    // vip拉人次数
    public String vip_vote_out_times = "0";
    public String is_featured = "0";
    public String feature_expiry_date = "";
    /**
     * A separate counter from pulse_vip_refresh_time and pulse_free_refresh_time above.
     */
    public String pulse_refresh_times = "0";
    // 新增的用户id
    public String user_sid = "";
    // 聚光灯剩余免费发表问答数量
    public String sugartalks_answer_novip_post_count = "1";
    // 是否开启了隐身模式 “1”表示开始 “0”表示没开
    public String is_open_control_who_see_you = "0";
    // 消息免费对话是否开启 1开启中 0不在对话中
    public String blockmessage_is_open = "0";
    // 是否开通vip
    public String is_purchased_vip = "0";

    /** Votes for the user's admission so far. */
    public String vote_in_count = "0";

    public int approvedCount() {
        return com.prilevio.app.utils.KeyboardUtils.toIntOrDefault(vote_in_count, 0);
    }
}
