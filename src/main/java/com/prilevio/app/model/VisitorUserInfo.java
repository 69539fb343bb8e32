/*
 * Response with unread_count and a list of VisitorUser entries.
 */
package com.prilevio.app.model;

import java.util.ArrayList;

public class VisitorUserInfo extends BaseContent{
    public String unread_count;
    public ArrayList<VisitorUser> list_infos;
}
