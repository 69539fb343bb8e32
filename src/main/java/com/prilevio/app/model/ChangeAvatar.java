/*
 * Upload model named "change_avatar" in which user_id comes from the current user.
 */
package com.prilevio.app.model;

import com.prilevio.app.SudyApplication;

public class ChangeAvatar extends UploadModel {
  public ChangeAvatar() {
    super("change_avatar");
    // user_id is an inherited field; setting it needs a current user to be present.
    user_id = SudyApplication.getCurrentUser().user_id;
  }

}
