/*
 * Holds one moments feed entry as string fields and turns the string flags into booleans:
 * user_type "d" for daddy(), is_verify "2" for verified(), is_liked "1" for isLiked() and
 * moment_type "6" for isAd(). like() writes the flag back in the same "1"/"0" form. images()
 * flattens content_images into a list of their URLs.
 */
package com.prilevio.app.model;

import java.util.ArrayList;

public class MomentUser extends BaseContent {

    public String answer_is_verify;
    public String answer_id;
    public String user_id;
    public String create_time;
    public String is_anonymous;
    public String longitude;
    public String latitude;
    public String verify_type;
    public String user_type;  // "user_type": "b",
    public String avatar;
    public String realname;
    public String sex;
    public String comments_count;
    public String moment_id;
    public String moment_type;
    public String like_count;
    public String level;
    public String nearby;
    public String is_liked;
    public String content_text;
    public String is_verify;  // "is_verify": "2",
    public String is_top;     // "is_top": "0",
    public String is_vip;     // "is_vip": "0",
    public String birthday;
    public String birthday_timestamp;
    public String education;   // "education": "Grad School",
    public String address;
    public String net_assets;
    public String video_url;
    public String can_view_secret_info;   // "can_view_secret_info": "0",
    public String business_name;   // "business_name": "",
    public String ad_extra;   // "ad_extra": null,

    public String is_st_anonymous;   // "is_st_anonymous": "0",
    public String sugartalks_id;   // "sugartalks_id": null,
    public String sugartalks_title;   // "sugartalks_title": null,
    public ArrayList<ImageModel> sugartalks_content_images;  // "sugartalks_content_images": null,

    public ArrayList<ImageModel> content_images;
    public ArrayList<MomentsComment> final_comments;

    public MomentUser() {

    }


    public boolean daddy() {
        return "d".equals(user_type);
    }

    public boolean verified() {
        return "2".equals(is_verify);
    }

    public boolean isLiked() {
        return "1".equals(is_liked);
    }

    /**
     * Only the local flag changes; like_count keeps its value.
     */
    public void like(boolean value) {
        is_liked = value? "1":"0";
    }

    /**
     * Builds a new list with one URL per image, in content_images order. content_images must be
     * non-null, because the loop reads it directly.
     */
    public ArrayList<String> images() {
        ArrayList<String> urls = new ArrayList<>();
        for (ImageModel image:content_images) {
            urls.add(image.image_url);
        }
        return urls;
    }

    public boolean isAd() {
        // Precondition: moment_type is non-null, since equals is called on the field itself.
        if (moment_type.equals("6")) {
            return true;
        }
        return false;
    }
}
