/*
 * Request with no fields, whose verify() returns false.
 */
package com.prilevio.app.model;

public class ClientUpgrade extends RequestModel {

  @Override
  public String appName() {
    return "client_upgrade";
  }

  @Override
  public boolean verify() {
    return false;
  }
}
