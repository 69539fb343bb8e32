/*
 * Parameterless request sent under the api name get_sugar_info. It adds no fields beyond the base
 * request.
 */
package com.prilevio.app.model;

/**
 * 获取糖果存储信息
 */
public class GetSugarInfo extends RequestModel {
    @Override
    public boolean verify() {
        return false;
    }

    @Override
    public String appName() {
        return "get_sugar_info";
    }
}
