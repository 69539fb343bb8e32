/*
 * Token response fields as parsed; expires_in is the only number.
 */
package com.prilevio.app.model;

public class WeChatToken extends BaseContent{
    public String unionid,openid,scope,access_token,refresh_token;
    public int expires_in;
}
