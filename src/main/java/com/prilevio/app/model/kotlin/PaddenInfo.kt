/*
 * Carries one user's profile and partner-preference fields as a single value that extends
 * RequestModel, identified by the fixed name "padden_info" from its appName override.
 */
package com.prilevio.app.model.kotlin

import com.prilevio.app.model.RequestModel

/**
 * All 31 constructor fields are non-null Strings with no defaults, so callers must supply every
 * value as text, including age, coordinates and counts; being a data class, equality and copy
 * cover all of them, and nothing here keeps birthday and birthday_timestamp consistent.
 */
data class PaddenInfo (     val user_id:String,
                            val type:String,
                            val realname:String,
                            val age:String,
                            val sex:String,
                            val country:String,
                            val state:String,
                            val city:String,
                            val occupation:String,
                            val net_assets:String,
                            val signature:String,
                            val education:String,
                            val birthday:String,              //生日日期
                            val longitude:String,
                            val latitude:String,
                            val is_edit_info:String,

                            val sex_filter:String,                //性別篩選
                            val ethnicity:String,
                            val height:String,
                            val body_type:String,
                            val eye_color:String,
                            val hair_color:String,
                            val smoking:String,
                            val drinking:String,
                            val children_count:String,
                            val relationship:String,                //婚姻狀態
                            val greeting_words:String,              //自定義問候語
                            val live_status:String,                 //目前生活狀態
                            val looking_for:String,                 //對另一半中意的特質
                            val ideal_date:String,                  //理想約會對象
                            val birthday_timestamp:String)
    : RequestModel(){
    // Returns the same constant on every call, so every instance reports one name whatever its
    // field values are.
    override fun appName(): String {
    return "padden_info"
    }
}
