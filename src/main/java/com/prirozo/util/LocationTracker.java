/*
 * Takes a one-off location fix when constructed: it checks which providers are enabled, briefly
 * registers for updates on the network provider and then, if still without a fix, GPS, reads each
 * one's last known location, and finally unregisters. getLatitude and getLongitude return that
 * fix, or 0.0 when none was found. Although it extends Service and implements LocationListener, it
 * is created directly with a context, and its listener callbacks are empty, so later fixes do not
 * change the values.
 */
package com.prirozo.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

public class LocationTracker extends Service implements LocationListener {

    /**
     * Used to obtain the LocationManager; must be non-null or the lookup throws and is caught
     * below.
     */
    private final Context context;

    boolean gpsEnabled = false;
    boolean networkEnabled = false;
    /**
     * Set when at least one of the two providers is enabled.
     */
    boolean hasProvider = false;

    protected LocationManager locationManager;
    Location lastLocation;
    /**
     * Cached coordinates stay 0.0 when no fix was obtained.
     */
    double latitude;
    double longitude;

    public LocationTracker(Context context) {
        this.context = context;
        requestLocation();
    }

    /**
     * Network is tried first; GPS is consulted only when the network yielded no last known fix. A
     * missing location permission raises SecurityException, which is caught, leaving the
     * coordinates at 0.0.
     */
    private Location requestLocation() {
        try {
            locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // With neither provider enabled nothing is requested and hasProvider stays false.
            if (!gpsEnabled && !networkEnabled) {
            } else {
                hasProvider = true;
                if (networkEnabled) {
                    try {
                        // Asks for updates at most every 60000 ms or 10 m on the network provider.
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 10, this);
                        Log.d("Network", "Network");
                        if (locationManager != null) {
                            lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        }
                        if (lastLocation != null) {
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                        }
                    } catch (SecurityException e) {
                        // location permission missing
                    }
                }
            }
            // A GPS fix is read only when the network step left lastLocation null.
            if (gpsEnabled) {
                if (lastLocation == null) {
                    try {
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 10, this);
                        Log.d("GPS Enabled", "GPS Enabled");
                        if (locationManager != null) {
                            lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (lastLocation != null) {
                                latitude = lastLocation.getLatitude();
                                longitude = lastLocation.getLongitude();
                            }
                        }
                    } catch (SecurityException e) {
                        // location permission missing
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (locationManager != null) {
            // Only the last known fix is used, so the update requests are not kept.
            locationManager.removeUpdates(this);
        }
        return lastLocation;
    }

    /**
     * Re-reads from lastLocation when present, otherwise returns the cached value, 0.0 if no fix
     * was found.
     */
    public double getLongitude() {
        if (lastLocation != null) {
            longitude = lastLocation.getLongitude();
        }
        return longitude;
    }

    public double getLatitude() {
        if (lastLocation != null) {
            latitude = lastLocation.getLatitude();
        }
        return latitude;
    }


    /**
     * Returns null, so the service offers no binding.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * Deliberately ignores updates; only the fix taken during construction is used.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

}
