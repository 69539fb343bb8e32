/*
 * Shows an AMap 2D map in one of two modes chosen by the boolean DATA extra. In choose mode the
 * map uses this activity as its location source and centres on a one-shot high-accuracy fix.
 * There, the done menu item posts the camera centre as a LocationInfo event with a static-map URL
 * and then finishes. In view mode the map centres on the DATA1/DATA2 coordinates, shows a marker
 * and hides the location image. Each MapView lifecycle call is forwarded from the matching
 * activity lifecycle method.
 */
package com.belnovia.chinese.location

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.belnovia.ListItem
import com.belnovia.res.DrawableIds
import com.belnovia.res.LayoutIds
import com.belnovia.res.MenuIds
import com.belnovia.res.ViewIds
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.LocationSource
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.MarkerOptions
import com.amap.api.maps2d.model.MyLocationStyle
import com.torririx.base.BaseActivity
import com.torririx.base.Store
import com.torririx.base.util.LocationInfo
import com.torririx.base.util.ex.EventBus
import kotlinx.android.synthetic.main.activity_amap.*

class AliMapActivity : BaseActivity<Store<ListItem>, ListItem>(), LocationSource, AMapLocationListener {

    override val layoutId: Int = LayoutIds.activity_amap

    // The store holds only a fixed empty state; this screen keeps no list data.
    override val store: Store<ListItem> = StateHolder()

    // Read once from the intent. A missing extra reads as false, which selects view mode.
    private val chooseLocation by lazy { intent.getBooleanExtra("DATA", false) }

    private var locationListener: LocationSource.OnLocationChangedListener? = null
    private var locationClient: AMapLocationClient? = null

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Accesses the map before onCreate is forwarded to the view
        mapView.map
        mapView.onCreate(savedInstanceState)
        // zoomBy is relative to the current zoom; in view mode the absolute zoom of 15 set below
        // replaces it.
        mapView.map.moveCamera(CameraUpdateFactory.zoomBy(6f))
        if (isChooseLocation()) {
            mapView.map.run {
                setLocationSource(this@AliMapActivity)
                uiSettings.isMyLocationButtonEnabled = true
                val locationStyle = MyLocationStyle()
                locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(DrawableIds.ic_location))
                // The stroke and fill are fully transparent (alpha 0) and the stroke width is 0,
                // so only the icon marks the fix.
                locationStyle.strokeColor(Color.argb(0, 0, 0, 0))
                locationStyle.strokeWidth(0f)
                locationStyle.radiusFillColor(Color.argb(0, 0, 0, 0))
                this.setMyLocationStyle(locationStyle)
                this.isMyLocationEnabled = true
            }
        } else {
            // A missing extra defaults to 0.0; start() supplies no coordinates because it opens
            // choose mode.
            val lat = intent.getDoubleExtra("DATA1", 0.0)
            val long = intent.getDoubleExtra("DATA2", 0.0)
            mapView.map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(lat, long), 15f))
            mapView.map.addMarker(MarkerOptions()
                .position(mapView.map.cameraPosition.target)
                .icon(BitmapDescriptorFactory.fromResource(DrawableIds.ic_location)))
            locationImage.visibility = View.GONE
        }
    }

    private fun isChooseLocation() = chooseLocation


    // The map calls this when my-location is enabled. A client is built only if none exists, so a
    // repeat call just replaces the listener. With isOnceLocation, each activation yields one fix.
    override fun activate(listener: LocationSource.OnLocationChangedListener?) {
        locationListener = listener
        if (locationClient == null) {
            locationClient = AMapLocationClient(this)
            val locationOption = AMapLocationClientOption()
            locationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            locationOption.isOnceLocation = true
            locationClient?.setLocationListener(this)
            locationClient?.setLocationOption(locationOption)
            locationClient?.startLocation()
            mapView.map.clear()
        }
    }

    // Releasing and nulling the client makes the next activate build a fresh one.
    override fun deactivate() {
        locationListener = null
        locationClient?.stopLocation()
        locationClient?.onDestroy()
        locationClient = null
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (isChooseLocation()) {
            // The menu is cleared first, so repeated calls leave a single done item; view mode
            // keeps the default menu.
            if (mapView.map != null) {
                menu?.clear()
                menuInflater.inflate(MenuIds.done, menu)
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
        // locationClient is already null if deactivate ran, in which case ?. skips the call.
        locationClient?.onDestroy()
    }

    override fun onLocationChanged(location: AMapLocation?) {
        if (location != null && location.errorCode == AMapLocation.LOCATION_SUCCESS) {
            // Hands the fix to the map's listener, then clears the map's overlays.
            locationListener?.onLocationChanged(location)
            mapView.map.clear()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null && item.itemId == ViewIds.done) {
            // The chosen point is whatever the camera centre is when done is pressed, not the last
            // fix.
            val camera = mapView.map.cameraPosition
            val latLng = camera.target
            val placeName = ""
            // replace substitutes every ":location" with "longitude,latitude"; longitude 116.4 and
            // latitude 39.9 give "116.4,39.9" in both places.
            val url = "http://restapi.amap.com/v3/staticmap?location=:location&zoom=15&size=600*300&markers=mid,,A::location&key=YOUR_AMAP_WEB_API_KEY".replace(":location", "${latLng.longitude},${latLng.latitude}")
            // LocationInfo takes longitude before latitude, matching the URL order.
            EventBus.post(LocationInfo(latLng.longitude, latLng.latitude, url, placeName))
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    class StateHolder: Store<ListItem>() {
        class EmptyState: ListItem
        override val state = EmptyState()
    }

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, AliMapActivity::class.java).apply {
                putExtra("DATA", true)
            })
        }

        /**
         * Takes longitude before latitude, but stores latitude under DATA1 and longitude under
         * DATA2, which is how initView reads them.
         */
        fun startWithLocation(context: Context, long: Double, lat: Double) {
            context.startActivity(Intent(context, AliMapActivity::class.java).apply {
                putExtra("DATA", false)
                putExtra("DATA1", lat)
                putExtra("DATA2", long)
            })
        }
    }
}
