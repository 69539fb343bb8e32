/*
 * Request for a user id and user type, with verify() returning false.
 */
package com.prilevio.app.model;

public class CertifyDetail extends RequestModel {

  public String user_id;
  public String user_type;

  public CertifyDetail(String user_id, String user_type) {
    this.user_id = user_id;
    this.user_type = user_type;
  }

  @Override
  public String appName() {
    return "certify_detail";
  }

  @Override
  public boolean verify() {
    return false;
  }
}
