/*
 * Result holding has_sugar and succeed flags as strings.
 */
package com.prilevio.app.model;

public class SendSugarR extends BaseContent {
    public String has_sugar;
    public String succeed;
}
