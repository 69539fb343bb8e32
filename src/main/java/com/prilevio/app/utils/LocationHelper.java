package com.prilevio.app.utils;

import android.content.Context;

import com.belnovia.base.location.LocationModel;

/**
 * Finds the device once (network fix) and hands it on as the app's location model; when locating
 * can't start (no permission or provider) the failure listener hears it.
 */
public class LocationHelper extends LocationUpdater {

    public interface LocationFailureListener {
        void onLocationFailed();
    }

    private LocationFailureListener failureListener;

    public LocationHelper(Context context) {
        super(context, false, true);
    }

    public void setFailureListener(LocationFailureListener listener) {
        failureListener = listener;
    }

    public void setUpdateListener(final LocationUpdateListener listener) {
        setUpdateListener((android.location.Location location) -> listener.onLocationReceived(new LocationModel(location.getLongitude(), location.getLatitude())));
    }

    public void locate() {
        start();
        if (!isRunning() && failureListener != null) failureListener.onLocationFailed();
    }
}
