/*
 * Response holding a user's full profile detail: images, medals, physical and lifestyle
 * attributes, sugar statistics, media links and contact info. Most string fields start as "" and
 * every list starts empty, so code reading a fresh instance can call methods on them without a
 * null check. sugar_send_last_three_days, sugar_increase_last_three_days and language have no
 * initializer and stay null until assigned.
 */
package com.prilevio.app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SudyDetailResp extends BaseContent implements Serializable {
    public List<ImageUrl> image_urls = new ArrayList<>();
    public String beauty_img = "";
    public String is_liked = "";
    public String sugar_count = "";
    public String tags = "";

    //身体包含内容
    public ArrayList<MomentsImage> moments_images = new ArrayList<>();
    public ArrayList<Medal> medals = new ArrayList<>();
    public String ethnicity = "";
    public String height = "";
    public String body_type = "";
    public String eye_color = "";
    public String hair_color = "";
    public String smoking = ""; // 是否抽烟
    public String drinking = ""; // 是否喝酒
    public String children_count = "";
    public String relationship = "";

    //经济包含内容
    public String income_verify_content = "";
    public ArrayList<SugarDetail> sugar_detail = new ArrayList<>();
    public ArrayList<SugarDetail> sugar_send_detail = new ArrayList<>();
    public String cost_coins_count = "";
    public String voice_url = "";
    public String voice_id = "";
    public String voice_length = "";

    //生活
    public String nearby = "";
    public String sugar_send_last_three_days;
    public String sugar_increase_last_three_days;
    public String send_sugar_time = "";
    public String sex_filter = "";
    public String last_login_time = "";
    public String verify_date = "";
    public String regist_date = "";
    public String video_url = "";
    public String video_frame_image = "";
    public String video_length = "";
    public String video_id = "";
    public String can_view_secret_info = "";
    public String images_count = "";
    public String video_count = "";
    public String audio_count = "";
    /**
     * UpdateInfo.detail copies this into UpdateInfo.language, and UpdateInfo.equals then calls
     * equals on that copy, so a null here makes that comparison throw.
     */
    public String language;
    public List<ContactInfo> contact_info = new ArrayList<>();
    public String can_view_contact_info = "";
    public String is_follow = "";    // 是否关注
    public String greeting_words = "";
    public String live_status = ""; // 居住地
    public String looking_for = ""; // 正在寻找
    public String ideal_date = ""; // 理想约会方式
}
