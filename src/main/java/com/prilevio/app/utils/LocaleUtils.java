package com.prilevio.app.utils;

import java.util.Locale;

/**
 * Which Chinese script the device's language is written in.
 */
public class LocaleUtils {

    /** Chinese in simplified characters: the mainland and Singapore, or the Hans script. */
    public static boolean isSimplifiedChinese() {
        Locale locale = Locale.getDefault();
        return "zh".equals(locale.getLanguage()) && ("Hans".equals(locale.getScript())
                || locale.getScript().isEmpty() && ("CN".equals(locale.getCountry()) || "SG".equals(locale.getCountry())));
    }

    /** Chinese in traditional characters: Taiwan, Hong Kong and Macau, or the Hant script. */
    public static boolean isTraditionalChinese() {
        Locale locale = Locale.getDefault();
        return "zh".equals(locale.getLanguage()) && ("Hant".equals(locale.getScript())
                || locale.getScript().isEmpty() && ("TW".equals(locale.getCountry()) || "HK".equals(locale.getCountry())
                || "MO".equals(locale.getCountry())));
    }
}
