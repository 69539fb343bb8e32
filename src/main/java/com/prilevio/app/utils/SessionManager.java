package com.prilevio.app.utils;

import android.content.Context;

import com.ixbeno.network.request.sugar.SugarListRequest;
import com.prilevio.app.SudyApplication;
import com.prilevio.app.model.Sugar;
import com.prilevio.app.model.User;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * What the old screens share of the session: the app's sugars, as the main generation's
 * SugarListRequest last fetched them (get_sugar_info).
 */
public class SessionManager {

    public interface SugarLoadCallback {
        void onSugarsLoaded(boolean succeed, List<Sugar> sugars);
    }

    private static final SessionManager INSTANCE = new SessionManager();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    /** The signed-in user. */
    public User getUserInfo() {
        return SudyApplication.getCurrentUser();
    }

    /** The sugars last fetched, a fresh list each time; null before any fetch answered. */
    public List<Sugar> getSugars() {
        List<Sugar> cached = SugarListRequest.INSTANCE.cachedList();
        return cached.isEmpty() ? null : new ArrayList<>(cached);
    }

    /** Fetches the sugars again; the callback hears on the main thread whether that worked. */
    public void loadSugars(Context context, final SugarLoadCallback callback) {
        SugarListRequest.INSTANCE.request().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Sugar>>() {
            @Override
            public void accept(List<Sugar> list) {
                callback.onSugarsLoaded(true, getSugars());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                callback.onSugarsLoaded(false, null);
            }
        });
    }
}
