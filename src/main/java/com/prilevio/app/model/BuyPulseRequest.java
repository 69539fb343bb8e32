/*
 * Request with only the current user's id; verify() is made to return false.
 */
package com.prilevio.app.model;

import com.prilevio.app.SudyApplication;

public class BuyPulseRequest extends RequestModel {

  /**
   * Read at construction, so a current user is needed.
   */
  public String user_id = SudyApplication.getCurrentUser().user_id;


  @Override
  public String appName() {
    return "refresh_pulse_count";
  }

  @Override
  public boolean verify() {
    return false;
  }
}
