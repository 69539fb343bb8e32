package com.prilevio.app.utils;

import com.prilevio.app.model.Sugar;

import java.util.List;

/** The session of the old screens (SessionManager) with the sugar that buys a view: the function sugar. */
public class UserSession extends SessionManager {

    private static final UserSession INSTANCE = new UserSession();

    public static UserSession getInstance() {
        return INSTANCE;
    }

    /** The function sugar of the sugars last fetched; null before they were. */
    public Sugar getSugar() {
        List<Sugar> sugars = getSugars();
        if (sugars != null) {
            for (Sugar sugar : sugars) {
                if ("1".equals(sugar.is_function_sugar)) {
                    return sugar;
                }
            }
        }
        return null;
    }
}
