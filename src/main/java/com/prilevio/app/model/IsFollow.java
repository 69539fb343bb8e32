package com.prilevio.app.model;

/**
 * Compare is_follow as text; it is not a boolean.
 */
public class IsFollow extends BaseContent{
    //is_follow. 1 - 关注成功 0 - 未关注成功
    public String is_follow;
}
