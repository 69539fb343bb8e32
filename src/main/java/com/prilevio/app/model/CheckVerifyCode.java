/*
 * Request holding an email, a code type and the verify code to check.
 */
package com.prilevio.app.model;

public class CheckVerifyCode extends RequestModel {

  public String email;
  public String code_type;
  public String verify_code;

  public CheckVerifyCode(String email, String code_type, String verify_code) {
    this.email = email;
    this.code_type = code_type;
    this.verify_code = verify_code;
  }

  @Override
  public String appName() {
    return "check_verify_code";
  }
}
