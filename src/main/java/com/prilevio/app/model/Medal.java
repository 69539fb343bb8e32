/*
 * Serializable medal record holding its type, image url and summary text.
 */
package com.prilevio.app.model;

import java.io.Serializable;

public class Medal extends BaseContent implements Serializable {
    public String medal_type;
    public String medal_image_url;
    public String medal_summary;
}
