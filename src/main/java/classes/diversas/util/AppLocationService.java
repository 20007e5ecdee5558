/*
 * Wraps the system LocationManager to read one provider's last known location. getLocation checks
 * that the manager exists, that fine or coarse location permission is granted and that the
 * provider is on, then registers this object for updates and returns the cached fix; stopUsingGPS
 * unregisters it. The listener callbacks are empty, so a new fix never reaches this object and
 * each call returns whatever the provider has cached.
 */
package classes.diversas.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

/**
 * Last known location of one provider (Localidade_Activity tries GPS, then the network).
 */
public class AppLocationService implements LocationListener {

    /**
     * Two minutes in milliseconds, 1000 * 60 * 2 = 120000, is the least time between updates;
     * MIN_DISTANCIA is the least movement in metres.
     */
    private static final long MIN_TEMPO = 1000 * 60 * 2;
    private static final float MIN_DISTANCIA = 10;

    private final LocationManager locationManager;

    public AppLocationService(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Asks the provider for updates and returns its last known location, or null when the
     * provider is off, the permission is missing or no location is known yet.
     */
    public Location getLocation(String provider, AppCompatActivity activity) {
        if (locationManager == null || !temPermissao(activity) || !locationManager.isProviderEnabled(provider)) {
            return null;
        }
        locationManager.requestLocationUpdates(provider, MIN_TEMPO, MIN_DISTANCIA, this);
        return locationManager.getLastKnownLocation(provider);
    }

    public void stopUsingGPS(AppCompatActivity activity) {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    /**
     * Either permission is enough; with neither, the location calls would throw SecurityException,
     * so getLocation returns null before making them.
     */
    static boolean temPermissao(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onLocationChanged(Location location) {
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
