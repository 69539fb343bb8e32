/*
 * Parses a JSON response with fastjson into code, message, count and data, keeping data as a raw
 * string.
 */
package com.prilevio.app.model;

import com.alibaba.fastjson.JSONObject;

public class ResponseModel extends BaseContent {

    public String data;
    public String message;
    public String count;
    public String code;

    public static ResponseModel parse(String response) {
        return JSONObject.parseObject(response, ResponseModel.class);
    }

}
