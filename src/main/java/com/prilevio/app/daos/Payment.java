package com.prilevio.app.daos;

import java.util.Date;

/**
 * A store purchase the server has not confirmed yet, kept on the device (MomentCache) so that it
 * can be sent again: its order and item, encrypted, and its type (1 premium, else coins).
 */
public class Payment {
    private String title;
    private Date date;
    private String orderData;
    private String itemData;
    private int type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getOrderData() {
        return orderData;
    }

    public void setOrderData(String orderData) {
        this.orderData = orderData;
    }

    public String getItemData() {
        return itemData;
    }

    public void setItemData(String itemData) {
        this.itemData = itemData;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
