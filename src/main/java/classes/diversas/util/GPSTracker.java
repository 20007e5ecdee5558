/*
 * Picks the newest location any enabled provider already knows, for a caller that only reads
 * latitude and longitude. refresh() must run first: it registers this object for updates on each
 * enabled provider, and the getters read the one location field it fills. Each later update from
 * any provider overwrites that field through onLocationChanged. stopUsingGPS unregisters the
 * listener, so the field stops changing after it.
 */
package classes.diversas.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Last resort of Localidade_Activity: the newest last known location of any enabled provider.
 * Latitude and longitude are 0 while none is known (the screen's "not found" value).
 */
public class GPSTracker implements LocationListener {

    /**
     * Minimum time between updates: 1000 * 60 ms, one minute.
     */
    private static final long MIN_TEMPO = 1000 * 60;
    /**
     * Minimum distance between updates, in metres.
     */
    private static final float MIN_DISTANCIA = 10;

    private final Context context;
    private final LocationManager locationManager;
    private Location location;

    public GPSTracker(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    // Listens to every enabled provider and keeps the newest location they already know.
    public void refresh() {
        // Without the location permission nothing is registered, so the getters keep returning 0.
        if (locationManager == null || !AppLocationService.temPermissao(context)) {
            return;
        }
        for (String provider : locationManager.getProviders(true)) {
            locationManager.requestLocationUpdates(provider, MIN_TEMPO, MIN_DISTANCIA, this);
            Location ultima = locationManager.getLastKnownLocation(provider);
            // Keeps the fix with the latest timestamp across providers. For example, gps known at
            // time 100 and network at 250 leaves the network fix.
            if (ultima != null && (location == null || ultima.getTime() > location.getTime())) {
                location = ultima;
            }
        }
    }

    public double getLatitude() {
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }

    public void stopUsingGPS(AppCompatActivity activity) {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Replaces the stored fix with each update, without comparing times as refresh() does.
        this.location = location;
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
}
