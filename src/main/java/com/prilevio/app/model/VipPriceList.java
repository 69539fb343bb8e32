/*
 * Field-less request: key() is appName plus interface_version, so all instances share one key;
 * verify() returns false.
 */
package com.prilevio.app.model;

public class VipPriceList extends RequestModel {

    @Override
    public String appName() {
        return "new_vip_price_list";
    }

    @Override
    public String key() {
        return appName() + interface_version;
    }

    @Override
    public boolean verify() {
        return false;
    }
}
