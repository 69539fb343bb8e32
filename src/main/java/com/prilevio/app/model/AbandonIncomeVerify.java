/*
 * Request model holding one user id, named "abandon_income_verify" through appName.
 */
package com.prilevio.app.model;

public class AbandonIncomeVerify extends RequestModel {

  public String user_id;

  public AbandonIncomeVerify(String user_id) {
    this.user_id = user_id;
  }

  @Override
  public String appName() {
    return "abandon_income_verify";
  }
}
