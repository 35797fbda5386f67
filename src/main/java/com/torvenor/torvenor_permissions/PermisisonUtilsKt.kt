/*
 * Helpers for the permissions screen: a check of whether the system location toggle is on, a
 * prompt that shows a toast and opens the location source settings through the caller's launcher,
 * and a lookup of the permissions this app declares. The launcher's registered callback decides
 * what happens when the user comes back from settings.
 */
@file:JvmName("PermisisonUtilsKt")

package com.torvenor.torvenor_permissions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.location.LocationManager
import android.provider.Settings
import android.util.Log
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.core.location.LocationManagerCompat

fun isLocationSettingEnabled( context: Context): Boolean {
    // A missing service, or one that is not a LocationManager, counts as disabled rather than
    // throwing.
    val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        ?: return false
    return LocationManagerCompat.isLocationEnabled(locationManager)
}

fun promptToEnableLocationSettings( context: Context, locationSettingLauncher: ActivityResultLauncher<Intent>) {
    Toast.makeText(
        context, "Please turn on location services to continue", Toast.LENGTH_LONG
    ).show()
    locationSettingLauncher.launch(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
}


fun getDeclaredPermissions(activity: Activity): Set<String> {
    return try {
        val pInfo: PackageInfo = activity.packageManager.getPackageInfo(
            activity.packageName,
            PackageManager.GET_PERMISSIONS
        )
        // requestedPermissions is null when the app declares none, and that maps to an empty set.
        pInfo.requestedPermissions?.toSet() ?: emptySet()
    } catch (e: PackageManager.NameNotFoundException) {
        Log.e("PermissionsActivity", "Could not get package info", e)
        emptySet()
    }
}
