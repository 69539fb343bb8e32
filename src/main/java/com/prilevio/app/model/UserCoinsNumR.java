/*
 * Response model with one text field, coins_count.
 */
package com.prilevio.app.model;

public class UserCoinsNumR extends BaseContent {
    public String coins_count;
}
