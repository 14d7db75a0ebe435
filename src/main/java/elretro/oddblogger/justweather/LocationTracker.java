/*
 * Looks up the device's last known position when constructed, asking the system location manager
 * first for a network fix and only then, if that gave nothing, for a GPS fix. The fix is kept in
 * lastLocation and copied into latitude and longitude, which stay 0.0 when no fix is found.
 * Although it extends Service, it is built directly with a Context and returns null from onBind.
 * Its listener callbacks are empty, so the stored values change only when fetchLocation runs
 * again.
 */
package elretro.oddblogger.justweather;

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

    private final Context context;


    boolean gpsEnabled = false;
    boolean networkEnabled = false;

    /**
     * Set true when either provider is enabled, even if neither returns a last known location;
     * nothing here sets it back to false.
     */
    boolean locationAvailable = false;
    Location lastLocation;

    double latitude;
    double longitude;

    protected LocationManager locationManager;

    public LocationTracker(Context context) {
        this.context = context;
        fetchLocation();
    }

    public Location fetchLocation() {
        try {
            locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);

            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (gpsEnabled || networkEnabled) {
                this.locationAvailable = true;

                if (networkEnabled) {
                    // Registers this object for updates at most every 600000 ms (10 minutes) or
                    // 500 m; because the callbacks are empty, only the immediate
                    // getLastKnownLocation result is used.
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER, 600000L, 500.0F, this);
                    Log.d("Network", "Network");
                    if (locationManager != null) {
                        lastLocation = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                        if (lastLocation != null) {
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                        }
                    }
                }

                // GPS is only used when the network provider gave no location
                if (gpsEnabled) {
                    // lastLocation persists between calls, so when the network provider is
                    // disabled, a fix from an earlier call also skips this GPS branch.
                    if (lastLocation == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER, 600000L, 500.0F, this);
                        Log.d("GPS Enabled", "GPS Enabled");
                        if (locationManager != null) {
                            lastLocation = locationManager
                                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);

                            if (lastLocation != null) {
                                latitude = lastLocation.getLatitude();
                                longitude = lastLocation.getLongitude();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastLocation;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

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
