package com.prilevio.app.utils;

/**
 * The cipher the old generation keeps the account's password under: each character combined with
 * the key's by exclusive or, so that encrypting twice gives the text back.
 */
public class CipherUtils {
    public static String encrypt(String text, String key) {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            out.append((char) (text.charAt(i) ^ key.charAt(i % key.length())));
        }
        return out.toString();
    }

    /** The text that encrypt made with the key (the same operation undoes it). */
    public static String decrypt(String text, String key) {
        return encrypt(text, key);
    }
}
