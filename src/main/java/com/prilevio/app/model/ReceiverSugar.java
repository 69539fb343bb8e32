/*
 * One sugar record: the other user's name, avatar, sex and id, the sugar count, the read flag, the
 * time, and the verify and vip flags.
 */
package com.prilevio.app.model;

public class ReceiverSugar extends BaseContent {

    public String sent_sugar_id;
    public String target_user_name;
    public String target_user_avatar;
    public String target_user_sex;
    public String target_user_id;
    public String sugar_count;
    public String is_readed;
    public String create_time;
    public String is_verify;
    public String is_vip;
    public String verify_type;
    public String net_assets;

}
