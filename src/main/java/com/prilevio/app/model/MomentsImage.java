/*
 * Holds one image or video attachment of a moment, keyed by image id and moment id.
 */
package com.prilevio.app.model;

import java.io.Serializable;

public class MomentsImage extends BaseContent implements Serializable {

    public String image_id;
    public String moment_id;
    public String image_url;
    public String is_video;   // "is_video": "1", // 是否是视频：1=是；0=不是（是图片）

}
