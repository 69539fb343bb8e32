/*
 * Parameterless request for the feature price list.
 */
package com.prilevio.app.model;

/**
 * 获取置顶价格列表
 */
public class FeaturePriceInfo extends RequestModel {
    /**
     * The key holds only the api name and the interface version, so it is the same for every user.
     */
    @Override
    public String key() {
        return appName() + interface_version;
    }

    @Override
    public boolean verify() {
        return false;
    }

    @Override
    public String appName() {
        return "feature_price_info";
    }

}
