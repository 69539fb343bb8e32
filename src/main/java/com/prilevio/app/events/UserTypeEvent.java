package com.prilevio.app.events;

/** The user type ("b" or "d") picked on the guide's type screen, for the guide to show. */
public class UserTypeEvent {
    private final String userType;

    public UserTypeEvent(String userType) {
        this.userType = userType;
    }

    public String getUserType() {
        return userType;
    }
}
