/*
 * Builds user-list requests: the no-argument constructor fills online, age, city, state and
 * country filters from FilterStore and gender_wanted from UserService, the other constructor adds
 * the current user and a paging mark, and static factories set type_filter and order_type for each
 * list. key() builds its own key only when the mark is empty.
 */
package com.prilevio.app.model;

import android.text.TextUtils;

import com.ixbeno.UserService;
import com.prilevio.app.SudyApplication;
import com.prilevio.app.model.kotlin.SudyFilterModel;
import com.prilevio.app.utils.kotlin.FilterStore;

public class UserInfoList extends RequestModel {

    public String latitude, longitude, user_id, limit = "20", order_type, type_filter, gender_wanted, last_online,
            min_age, type, last_info_sort_mark, max_age, wanted_city, wanted_state, wanted_country, user_with_contact_info = "";

    @Override
    public String appName() {
        return "user_info_list";
    }

    /**
     * fieldName true orders by "time", false by "nearby", and a null Boolean throws
     * NullPointerException on unboxing. Coordinates are copied only when a current user exists,
     * and only this factory sets user_with_contact_info to "0"; others keep "".
     */
    public static UserInfoList nearBy(String last_info_line,Boolean fieldName) {
        UserInfoList list = new UserInfoList(last_info_line);
        User u = SudyApplication.getCurrentUser();
        if (u != null) {
            list.longitude = u.longitude;
            list.latitude = u.latitude;
        }
        list.type_filter = "1";
        if (fieldName){
            list.order_type = "time";
        }else {
            list.order_type = "nearby";
        }
        list.user_with_contact_info="0";
        return list;
    }

    /**
     * pulse() and newbie() pass an empty mark, so they always take key()'s own branch.
     */
    public static UserInfoList pulse() {
        UserInfoList list = new UserInfoList("");
        list.type_filter = "2";
        list.order_type = "";
        return list;
    }

    public static UserInfoList newbie() {
        UserInfoList list = new UserInfoList("");
        list.type_filter = "4";
        list.order_type = "";
        return list;
    }

    public static UserInfoList online(String last_info_line) {
        UserInfoList list = new UserInfoList(last_info_line);
        list.type_filter = "3";
        list.order_type = "";
        return list;
    }

    public static UserInfoList verify(String last_info_line) {
        UserInfoList list = new UserInfoList(last_info_line);
        list.type_filter = "5";
        list.order_type = "";
        return list;
    }

    public static UserInfoList premium(String last_info_line) {
        UserInfoList list = new UserInfoList(last_info_line);
        list.type_filter = "6";
        list.order_type = "";
        return list;
    }

    /**
     * this() must run first, so filters and gender_wanted are set before user_id and type; with no
     * current user both stay null.
     */
    public UserInfoList(String last_info_line) {
        this();
        User u = SudyApplication.getCurrentUser();
        if (u != null) {
            user_id = u.user_id;
            type = u.type;


        }
        last_info_sort_mark = last_info_line;
    }

    public UserInfoList() {
        SudyFilterModel filter = FilterStore.INSTANCE.load();
        User u = SudyApplication.getCurrentUser();
        if (u != null) {
            gender_wanted = UserService.INSTANCE.genderWanted();
        }else {
            gender_wanted = "";
        }
        last_online = filter.getOnline();
        min_age = filter.getMinAge() + "";
        max_age = filter.getMaxAge() + "";
        wanted_city = filter.getCity();
        wanted_state = filter.getState();
        wanted_country = filter.getCountry();
    }

    @Override
    public String key() {
        // With no sort mark the key is built here from request and filter fields; latitude,
        // longitude, type and user_with_contact_info are left out, so two nearby requests
        // differing only in location share a key. Null fields appear as the text "null". With a
        // mark, RequestModel's key() decides.
        if (TextUtils.isEmpty(last_info_sort_mark)) {
            return appName() + interface_version
                    + user_id + limit
                    + order_type + type_filter
                    + gender_wanted
                    + last_online + min_age
                    + max_age + wanted_city
                    + wanted_country + wanted_state;
        }
        return super.key();
    }

}
