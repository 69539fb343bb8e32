/*
 * Wraps the platform LocationManager around one provider chosen at construction. start registers
 * the inner listener, and each fix it hears is stored and handed to the listener set by
 * setUpdateListener. With once, the first fix also stops updates, so isRunning turns false after
 * it. start never throws: a missing permission or provider leaves running false, and callers check
 * isRunning after start to tell that locating failed. release stops updates and drops the
 * listener.
 */
package com.prilevio.app.utils;

import com.belnovia.base.location.LocationModel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Follows the device's location (GPS when asked, else the network) and hands each fix to its
 * listener.
 */
public class LocationUpdater {

    public interface LocationListener {
        void onLocationUpdate(Location location);
    }

    /** Hears a fix as the app's location model. */
    public interface LocationUpdateListener {
        void onLocationReceived(LocationModel location);
    }

    private final LocationManager manager;
    private final String provider;
    private final boolean once;
    private LocationListener listener;
    private Location location;
    private boolean running;

    private final android.location.LocationListener updates = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location fix) {
            // The fix is stored before the listener runs, so getLocation already returns it inside
            // that callback.
            location = fix;
            if (listener != null) listener.onLocationUpdate(fix);
            // In once mode, updates are removed after the first fix, so later fixes never reach
            // the listener.
            if (once) stop();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationUpdater(Context context, boolean gps, boolean once) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // With gps false, the network provider is used.
        provider = gps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        this.once = once;
    }

    public void setUpdateListener(LocationListener listener) {
        this.listener = listener;
    }

    @SuppressLint("MissingPermission")
    public void start() {
        try {
            // Fixes are asked for at most every 10000 ms, and only after 10 m of movement.
            manager.requestLocationUpdates(provider, 10000, 10, updates);
            running = true;
        } catch (SecurityException | IllegalArgumentException e) {
            running = false;
        }
    }

    public boolean isRunning() {
        return running;
    }

    /** Whether the device's location setting lets this updater's provider give fixes. */
    public boolean isEnabled() {
        return manager.isProviderEnabled(provider);
    }

    public void stop() {
        manager.removeUpdates(updates);
        running = false;
    }

    public Location getLocation() {
        return location;
    }

    public void release() {
        stop();
        listener = null;
    }
}
