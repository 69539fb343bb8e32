/*
 * Request for saving profile edits: the constructor seeds the fields from a ProfileUser's User and
 * its optional SudyDetailResp, the setters apply single edits with some normalising, and
 * equals(ProfileUser) tells whether anything now differs from such a source. setBirthday keeps
 * birthday, birthday_timestamp and age in step.
 */
package com.prilevio.app.model;

import com.prilevio.app.utils.KeyboardUtils;

public class UpdateInfo extends RequestModel {
    public String user_id;
    public String type;
    public String realname;
    public String sex;
    /**
     * These start as empty strings, but the constructor overwrites them with the User's values,
     * which may be null.
     */
    public String country = "";
    public String state = "";
    public String city = "";
    public String occupation;
    public String net_assets;
    public String signature;
    // 学历
    public String education;
    public String birthday;
    public String birthday_timestamp;
    public String age;
    public String tags;
    public String ethnicity;
    public String height;
    public String body_type;
    public String eye_color;
    public String hair_color;
    public String smoking; // 是否抽烟
    public String drinking; // 是否喝酒
    public String children_count;
    public String relationship;
    public String greeting_words;
    public String live_status;
    public String looking_for;
    public String ideal_date;
    public String language;
    /**
     * Nothing here assigns sex_filter, so it stays null unless set directly.
     */
    public String sex_filter;

    public UpdateInfo(ProfileUser profileUser) {
        User user = profileUser.user;
        SudyDetailResp sudyDetail = profileUser.sudyDetail;
        this.api_name = "update_info";
        this.realname = user.realname;
        this.age = user.age;
        this.sex = user.sex;
        this.country = user.country;
        this.state = user.state;
        this.city = user.city;
        this.occupation = user.occupation;
        this.net_assets = user.net_assets;
        this.signature = user.signature;
        this.education = user.education;
        this.birthday = user.birthday;
        this.user_id = user.user_id;
        this.type = user.type;
        // Without a sudyDetail, tags through language stay null, and equals(ProfileUser) throws
        // once it reaches those comparisons.
        if (sudyDetail != null) {
            detail(sudyDetail);
        }
        // Integer division of getTime() by 1000, e.g. 123456789 gives "123456"; parseDate
        // returning null makes this throw. age keeps user.age here, while setBirthday recomputes
        // it.
        birthday_timestamp = (KeyboardUtils.parseDate(user.birthday).getTime() / 1000) + "";
    }

    /**
     * Copies fifteen attributes from the response and can be called again to overwrite them;
     * sex_filter is not among them.
     */
    public void detail(SudyDetailResp sudyDetail) {
        tags = sudyDetail.tags;
        ethnicity = sudyDetail.ethnicity;
        height = sudyDetail.height;
        body_type = sudyDetail.body_type;
        eye_color = sudyDetail.eye_color;
        hair_color = sudyDetail.hair_color;
        smoking = sudyDetail.smoking;
        drinking = sudyDetail.drinking;
        children_count = sudyDetail.children_count;
        relationship = sudyDetail.relationship;
        greeting_words = sudyDetail.greeting_words;
        live_status = sudyDetail.live_status;
        looking_for = sudyDetail.looking_for;
        ideal_date = sudyDetail.ideal_date;
        language = sudyDetail.language;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setSex(String sex) {
        // Case-insensitive: "female", "F" or "f" give "0", and any other string, including "" or
        // "male", gives "1"; a null sex throws NullPointerException.
        if ("FEMALE".equals(sex.toUpperCase()) || "F".equals(sex.toUpperCase())) {
            this.sex = "0";
        } else {
            this.sex = "1";
        }
    }

    public void setSex(boolean isMale) {
        if (!isMale) {
            this.sex = "0";
        } else {
            this.sex = "1";
        }
    }

    public void setCountry(String country, String state, String city) {
        this.country = country;
        this.state = state;
        this.city = city;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setNetAssets(String net_assets) {
        this.net_assets = net_assets;
    }

    public void setSignature(String signature) {
        // An empty argument falls back to greeting_words, which may itself be null; a null
        // argument throws.
        if (signature.isEmpty()) {
            this.signature = greeting_words;
        } else {
            this.signature = signature;
        }
    }

    public void setWords(String signature) {
        // Fills signature only when it is empty, then always replaces greeting_words; e.g.
        // signature "" and words "hi" sets both to "hi". A null current signature throws here.
        if (this.signature.isEmpty()) {
            this.signature = signature;
        }
        greeting_words = signature;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
        // Recomputed together with age from the same string, so the three fields cannot drift
        // apart through this setter.
        birthday_timestamp = (KeyboardUtils.parseDate(birthday).getTime() / 1000) + "";
        age = KeyboardUtils.ageOf(birthday) + "";
    }

    /**
     * An overload, not Object.equals, so collections do not call it. It compares twenty-five
     * fields with && and stops at the first difference; a null field on this side, or a null
     * sudyDetail once all User fields match, throws. user_id, type, age, birthday_timestamp and
     * sex_filter are not compared.
     */
    public boolean equals(ProfileUser profileUser) {
        User user = profileUser.user;
        SudyDetailResp sudyDetail = profileUser.sudyDetail;
        return this.realname.equals(user.realname)
                && this.sex.equals(user.sex)
                && this.country.equals(user.country)
                && this.state.equals(user.state)
                && this.city.equals(user.city)
                && this.occupation.equals(user.occupation)
                && this.net_assets.equals(user.net_assets)
                && this.signature.equals(user.signature)
                && this.education.equals(user.education)
                && this.birthday.equals(user.birthday)
                && this.tags.equals(sudyDetail.tags)
                && this.ethnicity.equals(sudyDetail.ethnicity)
                && this.height.equals(sudyDetail.height)
                && this.body_type.equals(sudyDetail.body_type)
                && this.eye_color.equals(sudyDetail.eye_color)
                && this.hair_color.equals(sudyDetail.hair_color)
                && this.smoking.equals(sudyDetail.smoking)
                && this.drinking.equals(sudyDetail.drinking)
                && this.children_count.equals(sudyDetail.children_count)
                && this.relationship.equals(sudyDetail.relationship)
                && this.live_status.equals(sudyDetail.live_status)
                && this.greeting_words.equals(sudyDetail.greeting_words)
                && this.ideal_date.equals(sudyDetail.ideal_date)
                && this.looking_for.equals(sudyDetail.looking_for)
                && this.language.equals(sudyDetail.language);
    }

    @Override
    public String appName() {
        return "update_info";
    }
}
