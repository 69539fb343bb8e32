/*
 * Supplies device location to the base LocationProvider through the AMap location client. The
 * client is configured once at construction for a single battery-saving fix that prefers the
 * latest position and may use the cache, and this object is its listener. requestLocation reports
 * a cached successful fix at once, then starts a fresh request whose result arrives in
 * onLocationChanged. Both paths go through notifyLocation, so one request can notify twice.
 */
package com.belnovia.chinese.location

import android.app.Activity
import android.content.Context
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.torririx.base.location.GeoLocation
import com.torririx.base.location.LocationProvider

class AliLocationProvider(context: Context) : LocationProvider(), AMapLocationListener {

    /**
     * Always returns true; this provider makes no runtime permission request.
     */
    override fun checkPermission(activity: Activity, requestCode: Int): Boolean = true

    private val locationClient: AMapLocationClient = AMapLocationClient(context)

    init {
        val locationOption = AMapLocationClientOption()
        // 默认使用节电模式
        locationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Battery_Saving
        // 只获取一次定位
        locationOption.isOnceLocation = true
        // 获取最近位置
        locationOption.isOnceLocationLatest = true
        // 缓存定位结果
        locationOption.isLocationCacheEnable = true
        locationClient.setLocationOption(locationOption)
        locationClient.setLocationListener(this)
    }

    override fun requestLocation() {
        val lastLocation = locationClient.lastKnownLocation
        // A missing or failed cached fix is skipped, but a new request is still started below.
        if (lastLocation != null && lastLocation.errorCode == AMapLocation.LOCATION_SUCCESS) {
            notifyLocation(GeoLocation(lastLocation.latitude, lastLocation.longitude))
        }
        locationClient.startLocation()
    }

    override fun onLocationChanged(location: AMapLocation?) {
        // Null results and results with a non-success error code are dropped without notifying.
        if (location != null && location.errorCode == AMapLocation.LOCATION_SUCCESS) {
            notifyLocation(GeoLocation(location.latitude, location.longitude))
        }
    }
}
