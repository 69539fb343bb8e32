/*
 * Request that sends a user's profile fields under the api name "padden_info". It is filled either
 * from a User or from explicit arguments, and the setters change single fields afterwards.
 * setBirthday is the one setter that also derives a value, recomputing age. equals(User) tells
 * whether the edited profile still matches a given User.
 */
package com.prilevio.app.model;

import com.prilevio.app.utils.KeyboardUtils;

public class PaddenInfo extends RequestModel {
    public String user_id;
    public String type;
    public String smoking;
    public String drinking;
    public String greeting_words;
    public String realname;
    public String age;
    public String sex;
    public String country = "";
    public String state = "";
    public String city = "";
    public String occupation;
    public String net_assets;
    public String signature;
    public String education;
    public String birthday;
    public String sex_filter;
    public String is_edit_info;
    public String e_mail;
    public String relationship;
    public String looking_for;
    public String children_count;
    public String live_status;
    public String ethnicity;
    public String height;
    public String hair_color;
    public String eye_color;
    public String body_type;
    public String longitude;
    public String latitude;

    public PaddenInfo(User user) {
        this.user_id = user.user_id;
        // type encodes the role as "d" for a daddy and "b" otherwise. Sex and location are copied
        // as the User stores them, and is_edit_info and sex_filter stay null.
        this.type = user.isDaddy()?"d":"b";
        this.realname = user.realname;
        // age is derived from the birthday string through KeyboardUtils.ageOf and sent as its
        // decimal text.
        this.age = String.valueOf(KeyboardUtils.ageOf(user.birthday));
        this.sex = user.sex;
        this.country = user.country;
        this.state = user.state;
        this.city = user.city;
        this.occupation = user.occupation;
        this.net_assets = user.net_assets;
        this.signature = user.signature;
        this.education = user.education;
        this.birthday = user.birthday;
    }

    public PaddenInfo(String userId, boolean isType, String realName, int age, boolean sex, String country, String state, String city,
                      String occupation, String netAssets, String signature, String education, String birthday, String isEdit, String sexFilter) {
        this.user_id = userId;
        // Both flags here are booleans mapped to strings: isType true gives "d" and false gives
        // "b"; sex true gives "1" and false gives "0".
        this.type = isType?"d":"b";
        this.realname = realName;
        this.age = String.valueOf(age);
        this.sex = sex?"1":"0";
        this.country = country;
        this.state = state;
        this.city = city;
        this.occupation = occupation;
        this.net_assets = netAssets;
        this.signature = signature;
        this.education = education;
        this.birthday = birthday;
        this.is_edit_info = isEdit;
        this.sex_filter = sexFilter;
    }

    public void setRealname(String value) {
        this.realname = value;
    }

    /**
     * Uses the same "1"/"0" mapping as the constructor.
     */
    public void setSex(boolean value) {
        if (value == false) {
            this.sex = "0";
        }
        else {
            this.sex = "1";
        }
    }

    public void setCountry(String country, String state, String city) {
        this.country = country;
        this.state = state;
        this.city = city;
    }

    public void setOccupation(String value) {
        this.occupation = value;
    }

    public void setNetAssets(String value) {
        this.net_assets = value;
    }

    public void setSignature(String value) {
        this.signature = value;
    }

    public void setEducation(String value) {
        this.education = value;
    }

    /**
     * Sets both fields together so age stays derived from the current birthday, re-running ageOf
     * on the new value.
     */
    public void setBirthday(String value) {
        this.birthday = value;
        this.age = String.valueOf(KeyboardUtils.ageOf(value));
    }

    /**
     * An overload taking a User rather than an override of Object.equals, so collections never
     * call it. It compares ten profile fields and ignores type, age, user id, location coordinates
     * and the appearance and lifestyle fields. user must be non-null, and each compared field on
     * this side must be non-null because equals is called on it. A null on the User side just
     * gives false.
     */
    public boolean equals(User user) {
        boolean value = false;
        if (this.realname.equals(user.realname) &&
                this.sex.equals(user.sex) &&
                this.country.equals(user.country) &&
                this.state.equals(user.state) &&
                this.city.equals(user.city) &&
                this.occupation.equals(user.occupation) &&
                this.net_assets.equals(user.net_assets) &&
                this.signature.equals(user.signature) &&
                this.education.equals(user.education) &&
                this.birthday.equals(user.birthday)
            ) {
            value = true;
        }
        return value;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    @Override
    public String appName() {
        return "padden_info";
    }
}
