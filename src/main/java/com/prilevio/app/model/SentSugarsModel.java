/*
 * Response holding an unread_count string and a list of ReceiverSugar entries in list_infos.
 */
package com.prilevio.app.model;

import java.util.ArrayList;

public class SentSugarsModel extends BaseContent {
    public String unread_count;
    public ArrayList<ReceiverSugar> list_infos;
}
