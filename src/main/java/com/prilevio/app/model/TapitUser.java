/*
 * Pairs a TapitItem with a canSwipe flag; the empty constructor leaves user null and canSwipe
 * false.
 */
package com.prilevio.app.model;

public class TapitUser extends BaseContent {
    public boolean canSwipe;// 标记是否可以swipe
    public TapitItem user;

    public TapitUser() {

    }

    public TapitUser(TapitItem user, boolean canSwipe) {
        this.user = user;
        this.canSwipe = canSwipe;
    }
}
