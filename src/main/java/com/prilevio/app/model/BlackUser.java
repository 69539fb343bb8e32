/*
 * Entry for a blocked user, with every field kept as a string.
 */
package com.prilevio.app.model;

public class BlackUser extends BaseContent {

  public String avatar;
  public String gender;
  public String add_time;
  public String realname;
  public String user_id;

}
