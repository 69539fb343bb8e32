package com.prilevio.app.model;

//分时封号：手机版杀手功能
//该接口返回当前设备的封号情况

public class DevicePrivilege extends BaseModel {
    /**
     * Defaults mean not forbidden with no unseal time, so these fields read as open until set.
     */
    public String moments_is_forbidden = "0";       // 0正常, 1封禁
    public String moments_unseal_time = "";         // 解封时间
    public String message_is_forbidden = "0";       // 0正常, 1封禁
    public String message_unseal_time = "";         // 解封时间
}
