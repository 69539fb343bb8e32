/*
 * Response entry for one user in the tapit list with profile fields as strings; is_verify and
 * is_vip start as "0", and mutualLike() reads is_mutual_ike.
 */
package com.prilevio.app.model;

public class TapitItem extends BaseContent {
    public String user_id;
    public String type;
    public String realname;
    public String longitude;
    public String latitude;
    public String sex;// 1表示男 0表示女
    public String birthday;
    public String birthday_timestamp;
    public String country;
    public String state;
    public String city;
    public String occupation;
    public String net_assets;
    public String signature;
    public String education;
    public String verify_type;
    public String is_verify = "0";
    public String is_vip = "0";
    // 用户头像
    public String avatar;
    // 图片数量
    public String images_count;
    // 视频数量
    public String video_count;
    // 语音数量
    public String audio_count;
    //1 表示相互喜欢
    public String is_mutual_ike;
    public String greeting_words;

    /**
     * True only for the exact string "1"; null or any other value gives false.
     */
    public boolean mutualLike() {
        return "1".equals(is_mutual_ike);
    }
}
