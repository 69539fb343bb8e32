package com.prilevio.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.prilevio.app.SudyApplication;
import com.prilevio.app.daos.Payment;

import java.util.ArrayList;
import java.util.List;
import com.prilevio.app.model.RequestModel;
import com.prilevio.app.net.Base64Codec;

/**
 * What the app remembers on the device between sessions, per user.
 */
public class MomentCache {
    private static final MomentCache INSTANCE = new MomentCache();

    public static MomentCache getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return SudyApplication.getAppContext().getSharedPreferences("moment_cache", Context.MODE_PRIVATE);
    }

    /** The first page of the user's visitors as last shown (a JSON array), or null. */
    public String getVisitors(String userId) {
        return preferences().getString("visitors_" + userId, null);
    }

    public void saveVisitors(String userId, String visitors, int page) {
        preferences().edit().putString("visitors_" + userId, visitors).apply();
    }

    public void setUseTapit(String userId) {
        preferences().edit().putBoolean("use_tapit_" + userId, true).apply();
    }

    public void setEnterTapit(String userId) {
        preferences().edit().putBoolean("enter_tapit_" + userId, true).apply();
    }

    /**
     * The purchases the server has not confirmed, oldest first. (The store's billing is not in
     * this build, so no purchase is ever made that would be kept here.)
     */
    public List<Payment> getPayments() {
        List<Payment> payments = JSON.parseArray(preferences().getString("payments", "[]"), Payment.class);
        return payments == null ? new ArrayList<Payment>() : payments;
    }

    /** Forgets the purchase with the same order. */
    public void deletePayment(Payment payment) {
        List<Payment> payments = getPayments();
        for (int i = payments.size() - 1; i >= 0; i--) {
            if (payments.get(i).getOrderData().equals(payment.getOrderData())) {
                payments.remove(i);
            }
        }
        preferences().edit().putString("payments", JSON.toJSONString(payments)).apply();
    }

    public boolean hasFailedPayment() {
        return !getPayments().isEmpty();
    }

    /** The answer last stored for this request (under its key(), encoded by Base64Codec), or null. */
    public <T> T getResponse(RequestModel request, Class<T> type) {
        String json = preferences().getString("response_" + request.key(), null);
        return json == null ? null : JSON.parseObject(Base64Codec.decode(json), type);
    }

    public void put(RequestModel request, String response) {
        preferences().edit().putString("response_" + request.key(), response).apply();
    }
}
