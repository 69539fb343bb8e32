/*
 * Response model for one voice clip: id, url and length as text.
 */
package com.prilevio.app.model;

public class Voice extends BaseContent {
    public String voice_id, voice_url, voice_length;
}
