package com.prilevio.app.utils;

/**
 * What the signed-in user may do about messages and sugars: send (Normal), only learn that the
 * profile is under review (Toast, CoverToast), be offered premium (Upgrade, Cover), or be offered
 * premium or the profile review (UpgradeVerify, Verify).
 */
public enum MessagePermission {
    Normal, Toast, CoverToast, Upgrade, Cover, UpgradeVerify, Verify
}
