/*
 * Shared model base: it parses JSON into a subclass and formats an instance through the ApiClient
 * formatter.
 */
package com.prilevio.app.model;

import com.alibaba.fastjson.JSONObject;
import com.prilevio.app.api.ApiClient;

import java.io.Serializable;
import java.nio.charset.Charset;

public class BaseModel extends BaseContent implements Serializable {
  /**
   * Package-visible UTF-8 Charset for model classes in this package.
   */
  static final transient Charset CHARSET_UTF8 = Charset.forName("UTF-8");

  /**
   * Passes straight to fastjson's parseObject, which maps JSON keys onto public fields of the same
   * name.
   */
  public static <T extends BaseModel> T parse(String jsonStr, Class<T> clazz) {
    return JSONObject.parseObject(jsonStr, clazz);
  }

  /**
   * Leaves the string layout to the ApiClient.Formatter singleton.
   */
  public String formatStr(){
    return ApiClient.Formatter.getInstance().format(this);
  }
}
