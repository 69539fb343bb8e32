/*
 * Holds a single action string.
 */
package com.prilevio.app.model;

public class RichAction extends BaseContent {

    public String action;
}
