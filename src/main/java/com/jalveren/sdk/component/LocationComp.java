/*
 * Component that requires fine-location permission and takes the first non-null last known
 * location across all providers. It turns that fix into a LocationInfo with coordinates, provider
 * and, where the Geocoder finds one, an address. The result is stored in SDKConfig and reported
 * with 0. Missing permission, no cached fix or any other exception reports 1 with nothing stored.
 * No location update is requested, so a device with no cached fix fails here.
 */
package com.jalveren.sdk.component;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.jalveren.sdk.SDKConfig;
import com.jalveren.sdk.core.Component;
import com.jalveren.sdk.core.SDKCallback;
import com.jalveren.sdk.model.LocationInfo;
import com.jalveren.sdk.util.PermissionUtils;

import java.util.List;
import java.util.Locale;

/**
 * Puts a LocationInfo from the last known location and its address into SDKConfig under
 * "locationInfo".
 */
public class LocationComp implements Component {
    private static final String TAG = LocationComp.class.getSimpleName();

    @Override
    public void start(Activity activity, String actionData, SDKCallback callback) {
        if (!PermissionUtils.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            callback.onResult(1, "location comp start failed: no location permission");
            return;
        }
        try {
            LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            Location location = null;
            // Providers are tried in the order getAllProviders returns them, so the fix taken is
            // the first one found, not the newest or most accurate.
            for (String provider : lm.getAllProviders()) {
                location = lm.getLastKnownLocation(provider);
                if (location != null) {
                    break;
                }
            }
            if (location == null) {
                callback.onResult(1, "location comp start failed: no last known location");
                return;
            }
            LocationInfo locationInfo = new LocationInfo();
            // x holds the longitude and y the latitude, each cast from double to float, which
            // keeps about 7 significant digits: 116.397128 becomes roughly 116.39713.
            locationInfo.setX((float) location.getLongitude());
            locationInfo.setY((float) location.getLatitude());
            locationInfo.setSource(location.getProvider());
            try {
                // The Geocoder call has its own try, so an I/O error only loses the address fields
                // while the coordinates are still stored and reported.
                List<Address> addresses = new Geocoder(activity, Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                // At most one result is asked for; an empty list or a null list leaves every
                // address field unset.
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    locationInfo.setCountry(address.getCountryName());
                    locationInfo.setProvince(address.getAdminArea());
                    locationInfo.setCity(address.getLocality());
                    locationInfo.setDistrict(address.getSubLocality());
                    locationInfo.setStreet(address.getThoroughfare());
                }
            } catch (Exception e) {
                Log.w(TAG, "no address for the location: " + e.getMessage());
            }
            SDKConfig.getInstance().put("locationInfo", locationInfo);
            callback.onResult(0, locationInfo);
        } catch (Exception e) {
            callback.onResult(1, "location comp start failed: errmsg=" + e.getMessage());
        }
    }
}
