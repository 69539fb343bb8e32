/*
 * User profile received from the server, with identity, coordinates, profile text, media counts
 * and flags kept as strings. The string coordinates become an android Location only when init()
 * runs, and getLocation() returns that cached value. verified(), daddy() and vip() each test one
 * field against a fixed string.
 */
package com.prilevio.app.model;

import android.location.Location;

import com.alibaba.fastjson.annotation.JSONField;
import com.prilevio.app.utils.KeyboardUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class SudyUser extends BaseContent implements Serializable {

    public String user_id;
    public String age;
    public String type;
    public String sex;
    /* 经纬度 */
    public String longitude;
    public String latitude;
    /**
     * Null until init() runs, and not refreshed when longitude or latitude change later.
     */
    public Location location; // 缓存 数据是通过longitude latitude解析出来的

    public String country;
    public String state;
    public String city;
    // 距离
    public String nearby;

    public String occupation;
    public String net_assets;

    // 用户个人小签名
    public String signature;
    // 学历
    public String education;
    public String birthday;
    public String birthday_timestamp;
    public ArrayList<ImageModel> images;
    public String realname;
    public String verify_type;
    // 用户头像
    public String avatar;
    // 图片数量
    public String images_count;
    // 视频数量
    public String video_count;
    // 语音数量
    public String audio_count;
    // 上次登录时间
    public String last_login_time;
    public String greeting_words;
    public String online_date;

    public String contact_info_type;
    /**
     * 业务相关字段
     **/

    public String is_vip = "0";

    public String is_certified = "0";

    // 2表示已认证
    public String is_verify = "0";
    public String address;


    public boolean verified() {
        return "2".equals(is_verify);
    }

    public boolean daddy() {
        return "d".equals(type);
    }


    public void init() {
        location = KeyboardUtils.parseLocation(this.longitude, this.latitude);
    }

    /**
     * The fastjson annotation keeps this getter out of both serialization and deserialization.
     */
    @JSONField(serialize = false, deserialize = false)
    public Location getLocation() {
        return location;
    }

    /**
     * is_vip starts as "0", so this is false until exactly "1" is stored.
     */
    public boolean vip() {

        return "1".equals(is_vip);
    }

}
