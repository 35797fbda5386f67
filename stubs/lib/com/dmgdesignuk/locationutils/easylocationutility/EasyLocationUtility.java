// Stand-in for com.dmgdesignuk.locationutils.easylocationutility.EasyLocationUtility (locationutils, not served
// by any registry here): an activity's location helper over the served play-services-location fused
// provider. The app only creates it; its location calls are not used.
package com.dmgdesignuk.locationutils.easylocationutility;

import android.app.Activity;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

public class EasyLocationUtility {
    private final Activity activity;
    private final FusedLocationProviderClient fusedLocationClient;

    public EasyLocationUtility(Activity activity) {
        this.activity = activity;
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
    }
}
