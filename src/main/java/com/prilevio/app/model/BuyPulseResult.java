/*
 * Result with the pulse refresh times and the coin count, both as strings.
 */
package com.prilevio.app.model;

public class BuyPulseResult extends BaseContent {

  public String pulse_refresh_times;
  public String coins_count;
}
