package com.prilevio.app.model;

/**
 * 使用这个接口来获取认证图片
 */

public class GetBeautyVerifyR extends BaseContent {
    /**
     * Flags and states are strings. Compare them as text, and treat a null state like "0".
     */
    public String is_verify;
    public String verify_time;
    public String beauty_verify_image_url;  // "美颜后"图片
    public String change_beauty_verify_image_url; // “认证原图”
    public String beauty_verify_is_disabled; // 1屏蔽认证功能 0开放认证功能
    /**
     * 美颜认证状态位。
     * 0或者空都表示没有认证过。
     * 1 表示第一次认证，没有原图。
     * 2 表示已经有一组完整的认证图。
     */
    public String change_beauty_verify_state;
}
