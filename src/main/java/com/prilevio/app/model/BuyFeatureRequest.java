/*
 * Feature purchase request for feature_id by the current user.
 */
package com.prilevio.app.model;

import com.prilevio.app.SudyApplication;

public class BuyFeatureRequest extends RequestModel {

  public String user_id;
  public String feature_id;

  public BuyFeatureRequest(String feature_id) {
    // With no current user, user_id stays null and the object is still built, unlike the models
    // that read the user in a field initializer.
    if (SudyApplication.getCurrentUser() != null) {
      this.user_id = SudyApplication.getCurrentUser().user_id;
    }
    this.feature_id = feature_id;
  }

  @Override
  public String appName() {
    return "buy_feature";
  }
}
