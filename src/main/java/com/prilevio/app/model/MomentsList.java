/*
 * Builds the moments feed request by turning an int filter code into the string fields sent with
 * it. Filters 1, 2 and 3 carry the wanted gender and user type, and only 1 and 3 also carry hidden
 * languages and a chosen distance. Filters 4 and 5 send an empty filter. key() yields a non-empty
 * key only for a first page, when no sort mark is given.
 */
package com.prilevio.app.model;

import android.text.TextUtils;

import com.prilevio.app.SudyApplication;

import java.util.ArrayList;

public class MomentsList extends RequestModel {

    public String user_id;
    public String type;
    public String to_user_id;
    public String last_info_sort_mark;
    public String gender_wanted;
    public String type_wanted;
    public String filter;
    public String longitude;
    public String latitude;
    public String distance = "";
    public ArrayList<String> hidden_moments_languages;
    public String limit;

    public MomentsList(String userId, int limit, String type, String toUserId,
                       String timeStamp,
                       String gender,
                       int filter,
                       String longitude, String latitude,
                       int distance,
                       ArrayList<String> languages) {
        this.user_id = userId;
        this.limit = String.valueOf(limit);
        this.type = type == null?"":type;
        this.to_user_id = toUserId == null?"":toUserId;
        this.last_info_sort_mark = timeStamp;
        if (filter == 1 || filter == 3 || filter == 2) {
            this.gender_wanted = gender == null?"":gender;
            User user = SudyApplication.getCurrentUser();
            if (user != null) {
                // The wanted type is the opposite role of the signed-in user: a daddy asks for "b"
                // and anyone else for "d". With no user the field is empty.
                if (user.isDaddy()) {
                    this.type_wanted = "b";
                }
                else {
                    this.type_wanted = "d";
                }
            }
            else {
                this.type_wanted = "";
            }
        }
        else {
            this.gender_wanted = "";
            this.type_wanted = "";
        }

        // Filter 2 keeps the gender but sends an empty language list, so the languages argument is
        // dropped.
        if (filter == 1 || filter == 3) {
            this.hidden_moments_languages = languages;
        }
        else {
            this.hidden_moments_languages = new ArrayList<>();
        }

        // For example, filter 0 or 2 is sent as "0" or "2", while 4 and 5 are sent as "".
        if (filter != 4 && filter != 5) {
            this.filter = String.valueOf(filter);
        }
        else {
            this.filter = "";
        }

        this.longitude = longitude;
        this.latitude = latitude;

        // The distance survives only for filters 1 and 3 and only within 20 to 1001 inclusive. For
        // example, filter 1 with 50 sends "50", while filter 1 with 10, or filter 2 with 50, sends
        // "1001".
        if ((filter == 1 || filter == 3) && distance >= 20 && distance <= 1001) {
            this.distance = String.valueOf(distance);
        }
        else {
            this.distance = "1001";
        }
    }

    @Override
    public String key() {
        // With no sort mark, the key joins name, version, user, filter and target with backticks,
        // for example "moments_listV490`42`1`" for user 42, filter 1 and an empty target. Later
        // pages fall back to the base key, which is empty.
        if (TextUtils.isEmpty(last_info_sort_mark)) {
            return this.appName() + this.interface_version + "`" + this.user_id + "`" + this.filter + "`" + (this.to_user_id == null ? "" : this.to_user_id);
        }
        else {
            return super.key();
        }
    }

    @Override
    public String appName() {
        return "moments_list";
    }

    @Override
    public boolean verify() {
        return false;
    }
}
