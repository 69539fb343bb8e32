/*
 * Keeps the feed filter choices (gender, distance and hidden languages) and compares two of them
 * by value, ignoring the order of languages.
 */
package com.prilevio.app.model;

import java.util.ArrayList;

public class MomentsListSetting extends BaseContent {
    public String momentGender;
    public int momentDistance;
    public ArrayList<String> hideLanguages;

    public MomentsListSetting() {

    }

    public MomentsListSetting(String momentGender,
                              int momentDistance,
                              ArrayList<String> hideLanguages)
    {
        this.momentGender = momentGender;
        this.momentDistance = momentDistance;
        this.hideLanguages = hideLanguages;
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        if (obj instanceof MomentsListSetting) {
            MomentsListSetting setting = (MomentsListSetting)obj;
            int count = 0;
            // Counts the entries of this list that appear anywhere in the other, and equality
            // needs that count to match both sizes. So [en, fr] equals [fr, en], and because
            // duplicates are not tracked, [en, en] also equals [en, fr]. Both lists and
            // momentGender must be non-null.
            for (String item:hideLanguages) {
                for (String item2:setting.hideLanguages) {
                    if (item.equals(item2)) {
                        count += 1;
                        break;
                    }
                }
            }
            if (this.momentGender.equals(setting.momentGender) &&
                    this.momentDistance == setting.momentDistance &&
                    count == hideLanguages.size() &&
                    count == setting.hideLanguages.size())
            {
                isEqual = true;
            }
        }

        return isEqual;
    }
}
