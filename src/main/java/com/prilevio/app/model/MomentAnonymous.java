/*
 * Flat record combining a moment and its author. Every field, including counts and flags, is a
 * String, so comments_count must be parsed before any arithmetic.
 */
package com.prilevio.app.model;

public class MomentAnonymous extends BaseContent {
    public String user_id;
    public String realname;
    public String avatar;
    public String birthday;
    public String user_type;       // 定义这条说说的类型，为1的彩色状态，为0的时候，灰色状态
    public String sex;
    public String city;
    public String net_assets;
    public String is_verify;        //是否是认证用户
    public String verify_type;
    public String content_image;
    public String moment_id;
    public String comments_count;
    public String is_vip;
}
