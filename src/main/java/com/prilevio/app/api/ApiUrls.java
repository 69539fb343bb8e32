package com.prilevio.app.api;

/**
 * Addresses of the web pages the screens open.
 */
public final class ApiUrls {

    private ApiUrls() {
    }

    /** The GDPR page, linked from the privacy policy. */
    public static final String GDPR_URL = "https://cdn.example/protocol/gdpr_app.html";

    /** Pages that close on Back instead of going back through their history. */
    public static final String NO_BACK_URL = "https://cdn.example/protocol/notice_app.html";
    public static final String NO_BACK_ALT_URL = "https://images-cn.example/protocol/notice_app.html";

    public static final String FAQ_URL = com.ixbeno.ConfigKt.getFaqUrl();
    public static final String TERMS_URL = com.ixbeno.ConfigKt.getTermsUrl();
    public static final String PRIVACY_URL = com.ixbeno.ConfigKt.getPrivacyUrl();
    public static final String VERIFY_INFO_URL = com.ixbeno.ConfigKt.getWhyVerifyUrl();
    /** What sugars are for. */
    public static final String SUGAR_GUIDE_URL = com.ixbeno.ConfigKt.getSugarFunctionUrl();
}
