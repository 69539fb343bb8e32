/*
 * Response content with a code and message kept as strings.
 */
package com.prilevio.app.model;

public class BaseResponse extends BaseContent {
  public String code;
  public String message;
}
