/*
 * Filter settings for the user list, defaulting to empty strings and an age range of 18 to 80;
 * SudyList copies them into its request and key. equals compares all seven fields, and isInit
 * tests gender, last-online, age range, country and state against those defaults.
 */
package com.prilevio.app.model;

public class SudyListSetting extends BaseContent {
    public String genderWanted = "";
    public String lastOnline = "";
    public int minAge = 18;
    public int maxAge = 80;
    public String wantedCity = "";
    public String wantedState = "";
    public String wantedCountry = "";

    public SudyListSetting() {

    }

    /**
     * Parameters arrive as country, state, city, the reverse of the field order, so callers must
     * pass the country first.
     */
    public SudyListSetting(String genderWanted, String lastOnline, int minAge, int maxAge, String Country, String state, String city) {
        this.genderWanted = genderWanted;
        this.lastOnline = lastOnline;
        this.minAge = minAge;
        this.maxAge = maxAge;
        this.wantedCity = city;
        this.wantedState = state;
        this.wantedCountry = Country;
    }

    @Override
    public boolean equals(Object obj) {
        // A null or differently typed obj gives false; a null field in this instance throws
        // NullPointerException.
        if (obj instanceof SudyListSetting) {
            SudyListSetting setting = (SudyListSetting) obj;
            return this.genderWanted.equals(setting.genderWanted)
                    && this.lastOnline.equals(setting.lastOnline)
                    && this.minAge == setting.minAge
                    && this.maxAge == setting.maxAge
                    && this.wantedCity.equals(setting.wantedCity)
                    && this.wantedState.equals(setting.wantedState)
                    && this.wantedCountry.equals(setting.wantedCountry);
        }
        return false;
    }

    public boolean isInit() {
        return "".equals(genderWanted) &&
                "".equals(lastOnline) &&
                minAge == 18 &&
                maxAge == 80 &&
                "".equals(wantedCountry) &&
                "".equals(wantedState);
    }
}
