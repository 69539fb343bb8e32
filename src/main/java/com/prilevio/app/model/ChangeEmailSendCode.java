/*
 * Request carrying the current email and password and the new email, with user_id taken from the
 * current user.
 */
package com.prilevio.app.model;

import com.prilevio.app.SudyApplication;

public class ChangeEmailSendCode extends RequestModel {

  public String user_id;
  public String original_email;
  public String new_email;
  public String original_password;

  /**
   * The arguments are old email, old password, new email; the new email comes last even though the
   * fields declare it second.
   */
  public ChangeEmailSendCode(String original_email, String original_password
  , String new_email) {
    user_id = SudyApplication.getCurrentUser().user_id;
    this.original_email = original_email;
    this.original_password = original_password;
    this.new_email = new_email;
  }

  @Override
  public String appName() {
    return "change_email_send_code";
  }
}
