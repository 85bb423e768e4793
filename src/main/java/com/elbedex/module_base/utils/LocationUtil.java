/*
 * Reads the most recent last-known location from the enabled providers without requesting a new
 * fix. It returns that location as a longitude/latitude map and saves the same pair through
 * MultiChannelSharedUtil. One instance is kept per Application, and getInstance replaces it when a
 * different Application is passed.
 */
package com.elbedex.module_base.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The last known location. Each found fix is also stored as JSON under "LocationMap" (read by
 * the game page).
 */
public class LocationUtil {
    private static final String TAG = "LocationUtil";
    private static LocationUtil instance;
    private final Application application;

    private LocationUtil(Application application) {
        this.application = application;
    }

    public static synchronized LocationUtil getInstance(Application application) {
        if (instance == null || instance.application != application) {
            instance = new LocationUtil(application);
        }
        return instance;
    }

    /**
     * {"longitude": Double, "latitude": Double}, or null without location permission or fix.
     */
    @SuppressLint("MissingPermission")
    public Map<String, Object> getLocation() {
        // Either fine or coarse permission is enough; the method returns null only when both are
        // missing.
        if (ContextCompat.checkSelfPermission(application, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(application, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager lm = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        // The newest fix of the enabled providers.
        Location best = null;
        // getProviders(true) lists only enabled providers, so a provider switched off in settings
        // is not asked even if it still holds an old fix.
        for (String provider : lm.getProviders(true)) {
            Location location = lm.getLastKnownLocation(provider);
            // On equal times the earlier provider is kept; a gps fix at time 1000 and a network
            // fix at 1500 give the network one.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("longitude", best.getLongitude());
        map.put("latitude", best.getLatitude());
        // A failure to store the JSON is only logged; the map is still returned.
        try {
            JSONObject jo = new JSONObject();
            jo.put("longitude", best.getLongitude());
            jo.put("latitude", best.getLatitude());
            MultiChannelSharedUtil.setParam(application, "LocationMap", jo.toString());
        } catch (Exception e) {
            LogUtils.w(TAG, "LocationMap: " + e);
        }
        return map;
    }
}
