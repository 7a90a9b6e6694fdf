/*
 * Takes the location once, in the constructor. If GPS is enabled but has no last fix, the loop
 * falls through to network. Once a location is found, later providers are skipped. The getters
 * dereference location, so they throw NullPointerException unless canGetLocation returned true.
 * Without the permissions, getLastKnownLocation throws SecurityException; the annotation only
 * silences lint.
 */
package lg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The last known location of the first enabled provider, GPS before network, that has one.
 * Callers hold the location permissions.
 */
public class LocationTracker {

    public Location location;

    @SuppressLint("MissingPermission")
    public LocationTracker(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (location == null && manager.isProviderEnabled(provider)) {
                location = manager.getLastKnownLocation(provider);
            }
        }
    }

    public boolean canGetLocation() {
        return location != null;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }
}
