/*
 * Fetches the device location once through the fused location provider and passes it to a
 * callback. The permissions held decide the request: with no location permission the callback gets
 * null at once, fine permission asks for high accuracy, and coarse alone asks for balanced power
 * accuracy. A null current fix falls back to the last known location. Every failure path ends in
 * onResult(null), so callers always hear back exactly once.
 */
@file:JvmName("LocationUtilKt")

package com.torvenor.torvenor_permissions

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.location.Location
import android.util.Log
import androidx.core.app.ActivityCompat
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority

fun getCurrentLocationNative(activity: Activity, onResult: (Location?) -> Unit) {

    val fineLocationGranted = ActivityCompat.checkSelfPermission(
        activity,
        Manifest.permission.ACCESS_FINE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED

    val coarseLocationGranted = ActivityCompat.checkSelfPermission(
        activity,
        Manifest.permission.ACCESS_COARSE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED

    // Both permissions must be missing to bail out; coarse alone is enough to continue, at lower
    // accuracy.
    if (!fineLocationGranted && !coarseLocationGranted) {
        Log.e("LocationUtils", "Cannot get location: Location permissions are not granted.")
        onResult(null)
        return
    }

    val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(activity)

    val priority = if (fineLocationGranted) {
        Priority.PRIORITY_HIGH_ACCURACY
    } else {
        Priority.PRIORITY_BALANCED_POWER_ACCURACY
    }

    // The null cancellation token means this request cannot be cancelled from here. onResult runs
    // later from a task listener, not before this function returns.
    fusedLocationProviderClient.getCurrentLocation(priority, null)
        .addOnSuccessListener { location ->
            if (location != null) {
                Log.d("LocationUtils", "GMS location fetched successfully: Lat ${location.latitude}, Lon ${location.longitude}")
                onResult(location)
            } else {
                Log.w("LocationUtils", "GMS location returned null. Attempting to get last known location as fallback.")
                // The last known location can be old; it is used only when the current fix comes
                // back null.
                fusedLocationProviderClient.lastLocation.addOnSuccessListener { lastLocation ->
                    if (lastLocation != null) {
                        Log.d("LocationUtils", "GMS last known location fallback successful: Lat ${lastLocation.latitude}, Lon ${lastLocation.longitude}")
                        onResult(lastLocation)
                    } else {
                        Log.e("LocationUtils", "GMS last known location is also null.")
                        onResult(null)
                    }
                }.addOnFailureListener { e ->
                    Log.e("LocationUtils", "GMS fallback to last location failed.", e)
                    onResult(null)
                }
            }
        }
        .addOnFailureListener { e ->
            Log.e("LocationUtils", "GMS failed to get current location.", e)
            onResult(null)
        }
}
