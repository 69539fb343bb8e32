/*
 * Response content holding the payment fields returned for a payment, parsed by fastjson.
 */
package com.prilevio.app.model;

import com.alibaba.fastjson.annotation.JSONField;

public class AndroidWechatPayR extends BaseContent {

  public String appid;
  public String noncestr;
  public long timestamp;
  public String partnerid;
  public String sign;
  public String prepayid;
  /**
   * The JSON key "package" is a Java reserved word, so it is mapped onto packageValue.
   */
  @JSONField(name = "package")
  public String packageValue;
}
