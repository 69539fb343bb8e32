/*
 * Request for a page of user listings that merges the caller's id, page size, type, sort mark and
 * location with the filters of a SudyListSetting. order_type is always nearby, and key() decides
 * which requests share an identity.
 */
package com.prilevio.app.model;

import android.text.TextUtils;

public class SudyList extends RequestModel {
    public String user_id;
    public String limit;
    public String type;
    public String last_info_sort_mark;
    public String longitude;
    public String latitude;
    public String order_type;
    public String gender_wanted;
    public String last_online;
    public String min_age;
    public String max_age;
    public String wanted_city;
    public String wanted_state;
    public String wanted_country;

    public SudyList(String user_id, int limit, String type, String last_info_sort_mark, String longitude, String latitude, SudyListSetting setting) {
        this.api_name = "sudy_list";
        this.user_id = user_id;
        // The int page size and both ages become strings by concatenation, so a limit of 20
        // becomes "20" and minAge 18 becomes "18".
        this.limit = limit + "";
        this.type = type;
        this.last_info_sort_mark = last_info_sort_mark;
        this.longitude = longitude;
        this.latitude = latitude;
        this.order_type = "nearby";
        // setting must not be null; its values are copied here, so changing the setting afterwards
        // does not alter this request.
        this.gender_wanted = setting.genderWanted;
        this.last_online = setting.lastOnline;
        this.min_age = setting.minAge + "";
        this.max_age = setting.maxAge + "";
        this.wanted_city = setting.wantedCity;
        this.wanted_state = setting.wantedState;
        this.wanted_country = setting.wantedCountry;
    }

    @Override
    public String appName() {
        return "sudy_list";
    }

    @Override
    public boolean verify() {
        return false;
    }

    /**
     * Example first page: user_id u1, limit 20, type t, empty text filters, ages 18 and 80 give
     * sudy_list + interface_version + u120t18-80. The dash keeps ages 1 and 880 ("1-880") apart
     * from 18 and 80 ("18-80"); a null field adds the text null.
     */
    @Override
    public String key() {
        // With no sort mark, the key is built from the filters. Location is
        // not part of it, so two first pages differing only in location share one key. Later pages
        // use the parent key.
        if (TextUtils.isEmpty(last_info_sort_mark)) {
            // 筛选条件+接口版本号
            return appName() + interface_version + user_id + limit + type + gender_wanted + last_online + min_age + "-" + max_age + wanted_city + wanted_state + wanted_country;
        } else {
            return super.key();
        }
    }
}
