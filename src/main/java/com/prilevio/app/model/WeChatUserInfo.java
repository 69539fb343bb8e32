/*
 * Profile response fields as parsed; sex is the only number, the rest text.
 */
package com.prilevio.app.model;

public class WeChatUserInfo extends BaseContent{
    public String openid,nickname,language,province,city,country,headimgurl,unionid;
    public int sex;
}
