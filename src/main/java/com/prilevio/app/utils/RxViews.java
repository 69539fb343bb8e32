package com.prilevio.app.utils;

import android.view.View;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;

/** A view's clicks, each as the clicked view. */
public class RxViews {
    public static Observable<View> clicks(final View view) {
        return RxView.clicks(view).map(click -> view);
    }
}
