package com.prilevio.app;

import com.ixbeno.ConfigKt;

import java.util.List;

/** The languages moments are written in, under this generation's name: the app's list (Config). */
public class SupportedLanguages {
    public static List<String> getLanguages() {
        return ConfigKt.getLanguages();
    }
}
