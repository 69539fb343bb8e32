package com.prilevio.app.model;

/**
 * Every field is a string. In the coded fields, "0" or empty is the unset or no-preference value.
 */
public class GetOptionalInfoR extends BaseContent {
    public String greeting_words;
    public String looking_for;
    public String ideal_date;
    public String relationship;
    public String height;           // 身高
    public String body_type;        // 体型
    public String hair_color;       // 头发颜色
    public String eye_color;        // 眼睛颜色
    public String live_status;        // 与谁同住
    public String children_count;   // 子女数量
    public String ethnicity;      // 0或不填:不限 1:亚洲人 2:白种人 3:美洲人 4:非洲人 5:其他
    public String drinking;       // 0:不填 1:没有 2:每天喝 3:经常喝 4:灌水 5:偶尔喝
    public String smoking;        // 0或不填:不填 1:没有 2:经常 3:偶尔
    public String tags;
}
