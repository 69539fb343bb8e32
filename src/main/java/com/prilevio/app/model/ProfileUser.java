/*
 * Pairs a User with its SudyDetailResp so that a profile can be passed around as one Serializable
 * object, and applies an UpdateInfo to both halves.
 */
package com.prilevio.app.model;

import java.io.Serializable;

public class ProfileUser extends BaseContent implements Serializable {

    public User user;
    public SudyDetailResp sudyDetail;

    public ProfileUser() {

    }

    public ProfileUser(User user, SudyDetailResp sudyDetail) {
        this.user = user;
        this.sudyDetail = sudyDetail;
    }

    /**
     * Both user and sudyDetail must be set. The User part is delegated to User.updateInfo. The
     * detail fields are then overwritten one by one, so a null in updateInfo replaces the stored
     * value.
     */
    public void updateInfo(UpdateInfo updateInfo) {
        user.updateInfo(updateInfo);

        sudyDetail.tags = updateInfo.tags;
        sudyDetail.ethnicity = updateInfo.ethnicity;
        sudyDetail.height = updateInfo.height;
        sudyDetail.body_type = updateInfo.body_type;
        sudyDetail.eye_color = updateInfo.eye_color;
        sudyDetail.hair_color = updateInfo.hair_color;
        sudyDetail.smoking = updateInfo.smoking;
        sudyDetail.drinking = updateInfo.drinking;
        sudyDetail.children_count = updateInfo.children_count;
        sudyDetail.relationship = updateInfo.relationship;
        sudyDetail.live_status = updateInfo.live_status;
        sudyDetail.greeting_words = updateInfo.greeting_words;
        sudyDetail.looking_for = updateInfo.looking_for;
        sudyDetail.ideal_date = updateInfo.ideal_date;
        sudyDetail.language = updateInfo.language;
    }
}
