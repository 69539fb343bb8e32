package com.prilevio.app.api;

/**
 * The web page addresses under the name some screens use: ApiUrls'.
 */
public final class AppUrls {

    private AppUrls() {
    }

    public static final String TERMS_URL = ApiUrls.TERMS_URL;
    public static final String PRIVACY_URL = ApiUrls.PRIVACY_URL;
    public static final String VERIFY_INFO_URL = ApiUrls.VERIFY_INFO_URL;
}
