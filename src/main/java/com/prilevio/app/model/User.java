/*
 * Keeps the signed-in account as server text codes and answers status questions by comparing them,
 * such as certified(), verified() and vip(). The album methods, incomePending and setMessageSwitch
 * change fields and then hand the whole user to KeyboardUtils.saveUser, all but setMessageSwitch
 * only when a context is given. user(), updateInfo() and paddenInfo() copy fields in from another
 * user or a form. getLocation() returns only what initLocation() last parsed.
 */
package com.prilevio.app.model;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.prilevio.app.utils.KeyboardUtils;
import com.prilevio.app.utils.MomentCache;

import io.rong.imlib.model.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class User extends BaseModel implements Serializable {
    /**
     * is_certified starts at "0", so a fresh User already gets needPeddenInfo() true;
     * message_noti_switch starts at "1".
     */
    public String type, user_id, realname, age, sex, country = "", state = "",
            city = "", net_assets = "", signature, occupation, education, birthday, avatar, latitude,
            longitude, is_certified = "0", is_vip, is_verify = "0",
            verify_type, is_quickpass = "0", is_passed_by_admin, rong_token,
            is_certified_email, token, sudy, vip_expiry_date, platform, birthday_timestamp,
            sex_filter = "1",
            beauty_verify_is_disabled = "0", beauty_verify_photo, change_beauty_verify_state = "0",
            info_update = "1", coins_num, e_mail;
    public boolean enter_tapit=false,use_tapit=false;
    public List<ImageUrl> images;
    public String third_user_id, message_noti_switch = "1";
    /** Private photos the user may still open, from the session's state info. */
    public String secret_remaining_views;

    /**
     * Tests user_id while isLogin tests type, so a user can be registered but not logged in.
     */
    public boolean isRegister() {
        return !TextUtils.isEmpty(user_id);
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(type);
    }
    /**
     * fastjson skips serializing annotated methods, so getter-shaped ones like isDaddy and
     * getLocation add no JSON properties.
     */
    @JSONField(deserialize = true, serialize = false)
    public boolean cerifiedEmail() {
        return "1".equals(is_certified_email);
    }

    @JSONField(deserialize = true, serialize = false)
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @JSONField(deserialize = true, serialize = false)
    public boolean male() {
        return "1".equals(sex);
    }

    @JSONField(deserialize = true, serialize = false)
    public boolean isDaddy() {
        return "d".equals(type);
    }

    public boolean baby() {
        return "b".equals(type);
    }

    public void addImage(Context context, ImageUrl url) {
        if (images == null) {
            images = new ArrayList<>();
        }
        images.add(url);
        if (context != null) {
            KeyboardUtils.saveUser(context, this);
        }
    }

    /**
     * Only "0" gives Female, so a null sex reads Male here while male() and isMale() return false
     * for it.
     */
    public String stringGender() {
        if ("0".equals(sex)) {
            return "Female";
        }
        return "Male";
    }

    /**
     * && binds first: true when is_certified is "0", or when user_id is set with type empty, e.g.
     * is_certified "2", user_id "42", type null gives true.
     */
    public boolean needPeddenInfo() {
        return "0".equals(is_certified) || isRegister() && !isLogin();
    }

    /**
     * Leaves type, images and status codes alone; paddenInfo instead takes type but not
     * birthday_timestamp.
     */
    public void updateInfo(UpdateInfo info) {
        realname = info.realname;
        age = info.age;
        sex = info.sex;
        country = info.country;
        state = info.state;
        occupation = info.occupation;
        net_assets = info.net_assets;
        signature = info.signature;
        education = info.education;
        birthday = info.birthday;
        city = info.city;
        birthday_timestamp = info.birthday_timestamp;
    }

    public boolean certifing() {
        return "1".equals(is_certified);
    }

    public boolean certifyFail() {
        return "3".equals(is_certified);
    }

    /**
     * Any one passes: is_passed_by_admin "1", is_quickpass "1", vip(), or is_certified "2".
     */
    public boolean certified() {
        return "1".equals(is_passed_by_admin) || "1".equals(is_quickpass) || vip() || "2".equals(is_certified);
    }

    /**
     * is_verify "2" with beauty_verify_is_disabled "1" makes this true but verified() false, since
     * verified() and verifing() need that flag at "0".
     */
    @JSONField(deserialize = true, serialize = false)
    public boolean isVerify() {
        return "0".equals(is_verify) || "1".equals(beauty_verify_is_disabled);
    }

    public boolean verifing() {
        return "1".equals(is_verify) && "0".equals(beauty_verify_is_disabled);
    }

    public boolean verifyFail() {
        return "3".equals(is_verify);
    }

    public boolean listenerNewMessgae() {
        return "1".equals(message_noti_switch);
    }

    public void setMessageSwitch(Context context, String on) {
        this.message_noti_switch = on;
        KeyboardUtils.saveUser(context, this);
    }

    /** Income verification sent and waiting for review; saved when a context is given. */
    public void incomePending(Context context) {
        // Afterwards verifing() is true while beauty_verify_is_disabled is "0".
        is_verify = "1";
        verify_type = "daddy_income";
        if (context != null) {
            KeyboardUtils.saveUser(context, this);
        }
    }

    public boolean verified() {
        return "2".equals(is_verify) && "0".equals(beauty_verify_is_disabled);
    }

    public Uri avatarUri() {
        return Uri.parse(avatar);
    }

    @JSONField(deserialize = true, serialize = false)
    public boolean isMale() {
        return "1".equals(sex);
    }

    public UserInfo userInfo() {
        return new UserInfo(user_id, realname, avatarUri());
    }

    public boolean messageSwitch() {
        return "1".equals(message_noti_switch);
    }

    /**
     * platform comes from the argument; rong_token is kept, or cleared when the source needs
     * pending info. coins_num, e_mail, info_update, enter_tapit, use_tapit and
     * secret_remaining_views stay as they were, and images is the same list object, so adding to
     * one user's album changes the other's.
     */
    public void user(User user, String platform) {
        type = user.type;
        user_id = user.user_id;
        realname = user.realname;
        age = user.age;
        sex = user.sex;
        country = user.country;
        state = user.state;
        city = user.city;
        occupation = user.occupation;
        net_assets = user.net_assets;
        signature = user.signature;
        education = user.education;
        birthday = user.birthday;
        is_certified = user.is_certified;
        is_vip = user.is_vip;
        avatar = user.avatar;
        is_verify = user.is_verify;
        verify_type = user.verify_type;
        is_quickpass = user.is_quickpass;
        is_passed_by_admin = user.is_passed_by_admin;
        images = user.images;
        message_noti_switch = user.message_noti_switch;
        beauty_verify_photo = user.beauty_verify_photo;
        is_certified_email = user.is_certified_email;
        vip_expiry_date = user.vip_expiry_date;
        sex_filter = user.sex_filter;
        beauty_verify_is_disabled = user.beauty_verify_is_disabled;
        change_beauty_verify_state = user.change_beauty_verify_state;
        if (user.needPeddenInfo()) {
            rong_token = "";
        }
        token = user.token;
        third_user_id = user.third_user_id;
        this.platform = platform;
        birthday_timestamp = user.birthday_timestamp;
        latitude = user.latitude;
        longitude = user.longitude;
    }

    /**
     * Needs seven or more characters; shorter non-empty ids give false.
     */
    @JSONField(deserialize = true, serialize = false)
    public boolean thirdUser() {
        return !TextUtils.isEmpty(third_user_id) && third_user_id.length() > 6;
    }

    /**
     * Sets the flag and records it in MomentCache under user_id; enterTapit does likewise for its
     * own flag.
     */
    @JSONField(deserialize = true, serialize = false)
    public void useTapit() {
        use_tapit=true;
        MomentCache.getInstance().setUseTapit(user_id);
    }
    @JSONField(deserialize = true, serialize = false)
    public void enterTapit() {
       enter_tapit=true;
        MomentCache.getInstance().setEnterTapit(user_id);
    }
    /**
     * Arguments go longitude first; a null parse keeps any earlier location.
     */
    @JSONField(deserialize = true, serialize = false)
    public void initLocation() {
        Location l = KeyboardUtils.parseLocation(longitude, latitude);
        if (l != null) {
            location = l;
        }
    }

    @JSONField(deserialize = true, serialize = false)
    public Location getLocation() {
        return location;
    }

    /**
     * transient, so Java serialization drops it; a restored user has none until initLocation runs.
     */
    private transient Location location;

    @JSONField(deserialize = true, serialize = false)
    public boolean vip() {
        // Seconds against currentTimeMillis()/1000: expiry "100" when now is 200 s gives false,
        // making vip() false even with is_vip "1".
        boolean isAvaliableDate = true;
        try {
            isAvaliableDate = Long.parseLong(vip_expiry_date) >= System.currentTimeMillis() / 1000;
        } catch (Exception e) {
            // an unparsable expiry date counts as still valid
        }
        return "1".equals(is_vip) && isAvaliableDate;
    }

    /**
     * Builds a profile view locally: regist_date is the current time in seconds, the tag follows
     * isDaddy() then isMale(), any other type gets the third tag, and the avatar is the one image.
     */
    @JSONField(deserialize = true, serialize = false)
    public ProfileUser profileUser() {
        ProfileUser profileUser = new ProfileUser();
        profileUser.user = this;
        SudyDetailResp detailResp = new SudyDetailResp();
        detailResp.regist_date = (System.currentTimeMillis() / 1000) + "";
        if (isDaddy()) {
            if (isMale()) {
                detailResp.tags = "Sugar Daddy";
            } else {
                detailResp.tags = "Sugar Momma";
            }
        } else {
            detailResp.tags = "Sugar Baby";
        }
        detailResp.images_count = "1";
        ImageUrl imageUrl = new ImageUrl();
        imageUrl.image_type = "0";
        imageUrl.image_url = avatar;
        // image_id runs from the first occurrence of user_id, e.g. avatar "p/42/a.jpg" with
        // user_id "42" gives "42/a.jpg"; with no match it stays unset.
        int i = avatar.indexOf(user_id);
        if (i >=0) {
            imageUrl.image_id = avatar.substring(i);
        }
        detailResp.image_urls.add(imageUrl);
        detailResp.sex_filter = sex_filter;
        profileUser.sudyDetail = detailResp;
        return profileUser;
    }

    /** Takes the fields a sent profile form holds. */
    public void paddenInfo(PaddenInfo info) {
        type = info.type;
        realname = info.realname;
        age = info.age;
        sex = info.sex;
        country = info.country;
        state = info.state;
        city = info.city;
        occupation = info.occupation;
        net_assets = info.net_assets;
        signature = info.signature;
        education = info.education;
        birthday = info.birthday;
    }

    /** Puts the image at index in the album, saved when a context is given. */
    public void addImage(Context context, int index, ImageUrl url) {
        if (images == null) {
            images = new ArrayList<>();
        }
        // List.add(index, …) throws IndexOutOfBoundsException unless 0 <= index <= size, so a new
        // list takes only 0.
        images.add(index, url);
        if (context != null) {
            KeyboardUtils.saveUser(context, this);
        }
    }

    /** Takes the image with that id out of the album, saved when a context is given. */
    public void deleteImage(Context context, String imageId) {
        if (images != null) {
            // Backwards so removals don't shift unchecked entries; every matching id is removed,
            // and a null id removes none.
            for (int i = images.size() - 1; i >= 0; i--) {
                if (imageId != null && imageId.equals(images.get(i).image_id)) {
                    images.remove(i);
                }
            }
        }
        if (context != null) {
            KeyboardUtils.saveUser(context, this);
        }
    }
}
