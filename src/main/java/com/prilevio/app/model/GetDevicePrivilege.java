/*
 * Parameterless request sent under the api name device_privilege. It adds no fields of its own.
 */
package com.prilevio.app.model;

//分时封号：手机版杀手功能
//该接口返回当前设备的封号情况
public class GetDevicePrivilege extends RequestModel {

    @Override
    public boolean verify() {
        return false;
    }

    @Override
    public String appName() {
        return "device_privilege";
    }
}
