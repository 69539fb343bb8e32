/*
 * Immutable filter value of type, gender and distance; it implements Serializable itself instead
 * of extending BaseContent.
 */
package com.prilevio.app.model;

import java.io.Serializable;

public class ChangeMomentFilter implements Serializable {

  private String type;
  // 性别
  private String gender;
  // 距离
  private int distance;

  /**
   * Fields are set only here and have getters but no setters, so an instance never changes after
   * it is built.
   */
  public ChangeMomentFilter(String type, String gender, int distance) {
    this.type = type;
    this.gender = gender;
    this.distance = distance;
  }

  public String getType() {
    return type;
  }

  public String getGender() {
    return gender;
  }

  public int getDistance() {
    return distance;
  }
}
