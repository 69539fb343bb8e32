package com.prilevio.app.utils;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.torririx.base.location.GeoLocation;
import com.ixbeno.utils.location.AppDefaults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Locates the device on request, once, and tells its listeners how it goes. A fix becomes the
 * app's location (AppDefaults, which also sends it to the server).
 */
public class LocationManager {

    public interface LocationListener {
        void onLoadStart(LocationState model);

        void onLoadSuccess(LocationState model);

        void onLoadIdle(LocationState model);

        void onLoadComplete(LocationState model);

        void onLoadError(LocationState model);
    }

    /** The last request: status 0 none yet, 1 locating, 2 located, 3 failed (no provider or permission, location off, or no fix in time). */
    public static class LocationState {
        public int status;
        public Location location;

        public int getStatus() {
            return status;
        }
    }

    private static final LocationManager INSTANCE = new LocationManager();
    private static final long FIX_TIMEOUT = 30000;

    /** Listeners are held weakly: a screen that is gone drops out by itself. */
    private final Set<LocationListener> listeners = Collections.newSetFromMap(new WeakHashMap<LocationListener, Boolean>());
    private final LocationState model = new LocationState();

    public static LocationManager getInstance() {
        return INSTANCE;
    }

    /** With tellState, the listener hears at once where the last request stands. */
    public void addListener(LocationListener listener, boolean tellState) {
        listeners.add(listener);
        if (tellState) {
            tell(listener);
        }
    }

    /** Locates the device, or asks for the location permissions first. */
    public void requestLocation(android.app.Activity activity) {
        if (PermissionUtils.hasPermissions(activity)) {
            startLocating(activity);
        } else {
            PermissionUtils.requestPermissions(activity);
        }
    }

    public void startLocating(Context context) {
        if (model.status == 1) {
            return;
        }
        final LocationUpdater updater = new LocationUpdater(context.getApplicationContext(), false, true);
        updater.setUpdateListener(new LocationUpdater.LocationListener() {
            @Override
            public void onLocationUpdate(Location location) {
                model.location = location;
                AppDefaults.INSTANCE.setLocation(new GeoLocation(location.getLatitude(), location.getLongitude()));
                update(2);
            }
        });
        update(1);
        if (updater.isEnabled()) {
            updater.start();
        }
        if (!updater.isRunning() && model.status == 1) {
            update(3);
        } else if (model.status == 1) {
            // A request with no fix in time fails too, so it can be asked again.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (updater.isRunning()) {
                        updater.stop();
                        update(3);
                    }
                }
            }, FIX_TIMEOUT);
        }
    }

    private void update(int status) {
        model.status = status;
        for (LocationListener listener : new ArrayList<>(listeners)) {
            if (status == 2) {
                listener.onLoadSuccess(model);
            } else {
                tell(listener);
            }
        }
    }

    private void tell(LocationListener listener) {
        switch (model.status) {
            case 1:
                listener.onLoadStart(model);
                break;
            case 2:
                listener.onLoadComplete(model);
                break;
            case 3:
                listener.onLoadError(model);
                break;
            default:
                listener.onLoadIdle(model);
        }
    }
}
