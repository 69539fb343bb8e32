/*
 * Response whose single field, success, holds the result as a string.
 */
package com.prilevio.app.model;

public class Success extends BaseContent {
    public String success;
}
