/*
 * Lets the user pick a nearby venue and returns it to the caller as the activity result. Starting
 * coordinates come from the intent or, when both are absent, from a LocationHelper fix; either
 * path ends in requestVenues, which fetches Foursquare explore results into nearbyVenues. A
 * submitted search query swaps the list to a separate searchResults adapter and drops the header
 * row, and closing the search view rebuilds the nearby adapter. A tap marks the row, then after a
 * short delay sets the result with the venue and coordinates and finishes. SearchParams holds the
 * location and paging values that buildSearchUrl reads, so it must be set before any URL can be
 * built.
 */
package com.prilevio.app.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnovia.base.location.LocationModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prilevio.app.R;
import com.prilevio.app.api.ApiClient;
import com.prilevio.app.api.ResponseCallback;
import com.prilevio.app.model.FoursquareExplore;
import com.prilevio.app.model.FoursquareSearch;
import com.prilevio.app.utils.KeyboardUtils;
import com.prilevio.app.utils.KeyboardUtils.ViewFinder;
import com.prilevio.app.utils.LocationHelper;
import com.prilevio.app.utils.LocationUpdater;
import com.prilevio.app.utils.PermissionUtils;
import com.prilevio.app.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class LBSChooseActivity extends BaseActivity implements
        SearchView.OnCloseListener,
        SearchView.OnQueryTextListener, AdapterView.OnItemClickListener,
        LocationUpdater.LocationUpdateListener, LocationHelper.LocationFailureListener {

    /**
     * Carries one header view while the nearby list is shown, so list positions are offset by
     * getHeaderViewsCount() when mapped to adapter indices.
     */
    private ListView listView;
    /**
     * Holds the caller's preselected venue, if any, at index 0, followed by every venue appended
     * from explore responses.
     */
    private ArrayList<FoursquareExplore.Venue> nearbyVenues;
    private ArrayList<FoursquareExplore.Venue> searchResults;
    private VenueAdapter adapter;
    private View headerView;
    /**
     * Index in nearbyVenues of the checked row, or -1 for none; it is passed to each new nearby
     * adapter.
     */
    private int selectedPosition;

    private LocationHelper locator;
    private FoursquareExplore.Venue selectedVenue;

    /**
     * Stays null until requestVenues runs, and buildSearchUrl returns an empty string while it is
     * null.
     */
    private SearchParams searchParams;
    private double longitude;
    private double latitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_lbs_choose);
        setToolbarTitle(R.string.select_location);
        toolbar.setNavigationIcon(R.mipmap.btn_back);
        selectedVenue = (FoursquareExplore.Venue) getIntent().getSerializableExtra("data");
        // -1 is the "not supplied" default for both coordinates, and only when both are -1 does
        // the activity look up its own location.
        longitude = getIntent().getDoubleExtra("mLongitude", -1);
        latitude = getIntent().getDoubleExtra("mLatitude", -1);
        listView=(ListView)findViewById(R.id.ac_lbs_location_list_view);
        if(longitude == -1 && latitude == -1){
            locator = new LocationHelper(this);
            locator.setFailureListener(this);
            locator.setUpdateListener(this);
            // Without permission the lookup waits for onRequestPermissionsResult, which calls
            // locate() once access is granted.
            if(PermissionUtils.hasPermission(this)){
                locator.locate();
            } else {
                PermissionUtils.requestPermission(this);
            }
        }else{
            LocationModel model = new LocationModel(longitude,latitude);
            requestVenues(model);
        }
        listView.setOnItemClickListener(this);
        nearbyVenues = new ArrayList<>();
        selectedPosition = -1;
        // A venue passed in by the caller is shown first and starts out checked.
        if (selectedVenue != null) {
            nearbyVenues.add(selectedVenue);
            selectedPosition = 0;
        }
        searchResults = new ArrayList<>();
        headerView = LayoutInflater.from(this).inflate(
                R.layout.item_lbs_location_header, null);
        // The header is added here, before the first setAdapter, and later re-added or removed by
        // onClose and onQueryTextSubmit.
        refreshAdapter(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ac_lbs_choose, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = null;
        if (searchItem != null) {
            searchView = (SearchView) searchItem.getActionView();
            searchView.setOnCloseListener(this);
            searchView.setOnQueryTextListener(this);
        }
        if (searchView != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Builds an explore or search request from searchParams, or returns an empty string when
     * searchParams is not set or UTF-8 encoding throws. Example: isExplore true with query ""
     * gives the explore endpoint with the stored lat,lng, an empty query, limit=30 and offset=0.
     */
    private String buildSearchUrl(boolean isExplore, String query) {
        String url = "";
        if (searchParams != null && searchParams.getLocation2() != null) {
            try {
                url = "https://api.foursquare.com/v2/venues/" +
                        (isExplore ? "explore" : "search")
                        + "?v=20140714&ll="
                        + searchParams.getLocation2().getLatitude() + ","
                        + searchParams.getLocation2().getLongitude() + "&query="
                        + URLEncoder.encode(query, "UTF-8") + "&limit="
                        + searchParams.getLimit() + "&offset="
                        + searchParams.getOffset();
                url += "&client_id=YOUR_FOURSQUARE_CLIENT_ID&client_secret=YOUR_FOURSQUARE_CLIENT_SECRET";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    @Override
    public void onLocationReceived(LocationModel locationModel) {
        longitude = locationModel.getLongitude();
        latitude = locationModel.getLatitude();
        requestVenues(locationModel);
    }

    /**
     * Replaces searchParams with the new location, then fetches explore results. Venues from the
     * first group are appended to nearbyVenues, after any preselected venue, and the current
     * adapter is told to redraw.
     */
    private void requestVenues(LocationModel locationModel){
        searchParams = new SearchParams();
        searchParams.setLocation(locationModel);
        ApiClient.get(buildSearchUrl(true, ""), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                FoursquareExplore model = JSONObject.parseObject(response, FoursquareExplore.class);
                if (model != null && model.groups != null && model.groups.size() > 0 && model.groups.get(0).items != null) {
                    for (FoursquareExplore.Item item : model.groups.get(0).items) {
                        nearbyVenues.add(item.venue);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorCode, String failureMessage) {
                ToastUtils.showToast(getMainLayout(), failureMessage);
            }
        });
    }

    /**
     * Always builds a fresh adapter over nearbyVenues with the remembered selection. The header is
     * added only when the caller asks, because it must not be added a second time.
     */
    private void refreshAdapter(boolean isAddHeaderView){
        adapter = new VenueAdapter(this, selectedPosition, nearbyVenues);
        if (isAddHeaderView) {
            listView.addHeaderView(headerView);
        }
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onClose() {
        // Leaving search restores the nearby list, and the header is re-added only if
        // onQueryTextSubmit removed it.
        refreshAdapter(listView.getHeaderViewsCount() == 0);
        return false;
    }

    @Override
    public void onBackPressed() {
        if (selectedVenue != null) {
            Intent resultData = new Intent();
            resultData.putExtra("data", selectedVenue);
            resultData.putExtra("mLatitude", latitude);
            resultData.putExtra("mLongitude", longitude);
            setResult(RESULT_OK, resultData);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        KeyboardUtils.hideKeyboard(LBSChooseActivity.this, listView);
        String url = buildSearchUrl(false, s);
        if (!TextUtils.isEmpty(url)) {
            ApiClient.get(url, new ResponseCallback() {
                @Override
                public void onSuccess(String response) {
                    FoursquareSearch model = JSONArray.parseObject(response, FoursquareSearch.class);
                    searchResults.clear();
                    searchResults.addAll(model.venues);
                    adapter = new VenueAdapter(LBSChooseActivity.this, -1, searchResults);
                    listView.removeHeaderView(headerView);
                    listView.setAdapter(adapter);
                }

                @Override
                public void onFailure(String errorCode, String failureMessage) {
                    ToastUtils.showToast(getMainLayout(), R.string.get_location_failed);
                }
            });
        } else {
            ToastUtils.showToast(getMainLayout(), R.string.get_location_failed);
        }
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        return false;
    }

    @Override
    public void onLocationFailed() {
        showToast(R.string.get_location_failed);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        final int headerCount = listView.getHeaderViewsCount();
        if (headerCount == 0) {
            selectedPosition  = position - headerCount;
        }
        adapter.selectedIndex = position - headerCount;
        adapter.notifyDataSetChanged();
        // The 500 ms delay lets the redrawn check mark show before the activity closes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A header tap sets no result, but the activity still finishes.
                if (headerCount != 0 && position <= 0) {
                    // 点击的是头部，则不返回
                } else {
                    FoursquareExplore.Venue v = adapter.getVenue(position - headerCount);
                    Intent resultData = new Intent();
                    resultData.putExtra("data", v);
                    resultData.putExtra("mLatitude", latitude);
                    resultData.putExtra("mLongitude", longitude);
                    setResult(RESULT_OK, resultData);
                }
                finish();
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location lookup so it cannot call back into a destroyed activity.
        if (locator != null && locator.isRunning()) {
            locator.stop();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // locator is non-null here, because permission is requested only in the branch of onCreate
        // that creates it.
        if(requestCode == 2){
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                locator.locate();
            }
        }
    }

    /**
     * Renders venues with a check box on the row whose index equals selectedIndex, which
     * onItemClick updates directly before calling notifyDataSetChanged.
     */
    class VenueAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private int selectedIndex;
        private ArrayList<FoursquareExplore.Venue> venues;

        public VenueAdapter(Context context, int selectedIndex, ArrayList<FoursquareExplore.Venue> venues) {
            this.inflater = LayoutInflater.from(context);
            this.selectedIndex = selectedIndex;
            this.venues = venues;
        }

        @Override
        public int getCount() {
            return venues.size();
        }

        @Override
        public Object getItem(int position) {
            return getVenue(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public FoursquareExplore.Venue getVenue(int position) {
            return venues.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (convertView == null) {
                view = inflater.inflate(R.layout.item_lbs_location, null);
            }
            TextView locationName = (TextView) ViewFinder.find(view, R.id.item_lbs_location_address);
            TextView locationInfo = (TextView) ViewFinder.find(view, R.id.item_lbs_location_info);
            AppCompatCheckBox check = (AppCompatCheckBox) ViewFinder.find(view, R.id.item_lbs_location_check);
            FoursquareExplore.Venue v = venues.get(position);
            if(v != null) {
                String distance = "";
                // Distance is shown only when the current user has a location and the venue
                // reports a positive distance. Example: 2500 becomes 2.5 formatted by
                // distanceFormat plus "km", and 800 becomes "800m".
                if (getCurrentUser().getLocation() != null &&
                        v.location != null && v.location.distance > 0) {
                    if (v.location.distance > 1000) {
                        distance = KeyboardUtils.distanceFormat.format(v.location.distance / 1000f) + "km";
                    } else {
                        distance = v.location.distance + "m";
                    }
                }
                locationName.setText(v.name);
                // Without an address the info line is just the distance, which may be empty;
                // otherwise it is "distance - address".
                if (v.location == null || TextUtils.isEmpty(v.location.address)) {
                    locationInfo.setText(distance);
                } else {
                    locationInfo.setText(String.format("%s - %s", distance, v.location.address));
                }
            }
            // Each recycled view is set both visible and hidden here, so a reused row never keeps
            // a stale check.
            if (position == selectedIndex) {
                check.setVisibility(View.VISIBLE);
                check.setChecked(true);
            } else {
                check.setVisibility(View.INVISIBLE);
                check.setChecked(false);
            }
            return view;
        }
    }

    /**
     * Holds the location and paging values for buildSearchUrl, with a fixed page of 30 results
     * from offset 0.
     */
    class SearchParams {
        private String query = "";
        private Location location;
        private int limit = 30;
        private int offset = 0;

        public SearchParams() {
            // The location object exists from construction, and setLocation only overwrites its
            // latitude and longitude.
            location = new Location("gps");
        }

        public int getLimit() {
            return limit;
        }

        public Location getLocation2() {
            return location;
        }

        public void setLocation(LocationModel locationModel) {
            location.setLatitude(locationModel.getLatitude());
            location.setLongitude(locationModel.getLongitude());
        }

        public int getOffset() {
            return offset;
        }

    }


}
