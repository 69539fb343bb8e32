package com.prilevio.app.utils;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Chinese text in pinyin, for sorting and indexing names by letter.
 */
public class PinyinUtils {

    /**
     * Every reading of the text, comma-separated, in capitals and without tones: a character
     * with several readings gives several; other characters stay as they are.
     */
    public String toPinyin(String text) {
        List<String> readings = new ArrayList<>();
        readings.add("");
        for (char c : text.toCharArray()) {
            String[] ofChar = PinyinHelper.toHanyuPinyinStringArray(c);
            Set<String> options = new LinkedHashSet<>();
            if (ofChar == null || ofChar.length == 0) {
                options.add(String.valueOf(c));
            } else {
                for (String reading : ofChar) options.add(reading.replaceAll("[0-9]", ""));
            }
            List<String> longer = new ArrayList<>();
            for (String start : readings) {
                for (String option : options) longer.add(start + option);
            }
            readings = longer;
        }
        return String.join(",", readings).toUpperCase(Locale.ROOT);
    }
}
