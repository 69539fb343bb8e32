/*
 * Shows a Google map in one of two modes chosen by the boolean "data" extra. In view mode it
 * centres on the intent's latitude and longitude with a marker. In edit mode it follows
 * LocationUpdater fixes between onResume and onPause, and its submit menu item broadcasts the
 * camera centre as a LocationModel with a static-map image URL. The submit menu is inflated only
 * after both the menu and the map exist, so onCreateOptionsMenu and onMapReady each check for the
 * other. When it is destroyed in edit mode, the last fix is saved to the current user.
 */
package com.prilevio.app.activities;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.belnovia.base.location.LocationModel;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.prilevio.app.R;
import com.prilevio.app.utils.KeyboardUtils;
import com.prilevio.app.utils.LocationUpdater;

public class MapActivity extends BaseActivity implements OnMapReadyCallback, LocationUpdater.LocationListener {

    private GoogleMap map;

    /**
     * True when the user picks a position, and false when the activity only displays a given
     * point.
     */
    private boolean isEditMode;
    private LocationUpdater locationUpdater;

    private double latitude;
    private double longitude;

    private ImageView locationButton;
    private Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_map);
        MapFragment mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.ac_map_map_fragment);
        mapFragment.getMapAsync(this);

        toolbar.setNavigationIcon(R.mipmap.btn_back);
        setToolbarTitle(R.string.location);
        locationButton=(ImageView)findViewById(R.id.ac_map_location);
        Intent intent = getIntent();
        // Only edit mode creates a LocationUpdater, and view mode hides the button that would
        // recentre on the user.
        isEditMode = intent.getBooleanExtra("data", false);
        if (isEditMode) {
            locationUpdater = new LocationUpdater(this, true, false);
            locationUpdater.setUpdateListener(this);
        } else {
            latitude = intent.getDoubleExtra("latitude", 0);
            longitude = intent.getDoubleExtra("longitude", 0);
            locationButton.setVisibility(View.GONE);
        }
        if(GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext()) != ConnectionResult.SUCCESS){
            locationButton.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.menu_ac_edit_info_photo_submit){
            // The chosen point is the camera centre, not the device location. The ":location"
            // placeholder in the image URL is replaced with "lat,lng" before the model is
            // broadcast as a local "Location" intent.
            CameraPosition cameraPosition = map.getCameraPosition();
            LatLng position = cameraPosition.target;
            Intent intent = new Intent("Location");
            LocationModel locationModel = new LocationModel(position.longitude, position.latitude);
            locationModel.setUrl("http://maps.googleapis.com/maps/api/staticmap?zoom=15&size=600x300&maptype=roadmap&markers=color:red%7Clabel:S%7C:location&key=YOUR_GOOGLE_MAPS_API_KEY"
            .replace(":location",position.latitude + "," + position.longitude));
            intent.putExtra("data", locationModel);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        // map may still be null here, and in that case onMapReady inflates the submit menu later.
        if (isEditMode && map != null) {
            this.menu.clear();
            getMenuInflater().inflate(R.menu.ac_edit_info_photo, this.menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (locationUpdater != null && isEditMode) {
            locationUpdater.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (locationUpdater != null && locationUpdater.isRunning()) {
            locationUpdater.stop();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        if (isEditMode && menu != null && map != null) {
            menu.clear();
            getMenuInflater().inflate(R.menu.ac_edit_info_photo, menu);
        }
        if(map == null){
            locationButton.setVisibility(View.GONE);
        }
        if(!isEditMode) {
            // The marker is placed at the camera target just set, which is the intent's
            // coordinates.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15));
            map.addMarker(new MarkerOptions().position(map.getCameraPosition().target));
        }else{
            map.setMyLocationEnabled(true);
            if(!TextUtils.isEmpty(getCurrentUser().longitude) && !TextUtils.isEmpty(getCurrentUser().latitude)){
                double latitude = Double.parseDouble(getCurrentUser().latitude);
                double longitude = Double.parseDouble(getCurrentUser().longitude);
                // Moves the camera to the saved user position unless both coordinates lie within
                // 0..0.2. Example: a stored 0.05,0.05 gives |0.05-0.1| = 0.05 for each, so the
                // camera is not moved.
                if(Math.abs(latitude - 0.1) > 0.1 || Math.abs(longitude - 0.1) > 0.1){
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15));
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stores the last fix as strings on the current user and persists it before the updater is
        // stopped and released.
        if(isEditMode){
            if (locationUpdater != null && locationUpdater.getLocation() != null) {
                Location location = locationUpdater.getLocation();
                getCurrentUser().latitude = location.getLatitude() + "";
                getCurrentUser().longitude = location.getLongitude() + "";
                KeyboardUtils.saveUser(this, getCurrentUser());
            }
            if (locationUpdater != null) {
                locationUpdater.stop();
                locationUpdater.release();
            }
        }
    }

    @Override
    public void onLocationUpdate(Location location) {
        if(location != null){
            this.latitude = location.getLatitude();
            this.longitude = location.getLongitude();
            if (map != null) {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15));
            }
        }
    }
}
