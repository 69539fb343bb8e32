/*
 * Response model for one entry of UserLikeModel's list, every field as text.
 */
package com.prilevio.app.model;

public class UserLike extends BaseContent {
    public String user_id, type, realname, sex, net_assets, occupation, education, signature, birthday,
            is_certified, is_vip, is_verify, verify_type, latitude, longitude, city, avatar, create_time, birthday_timestamp;
}
