package com.obdero

import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.lang.reflect.Proxy

/**
 * The host's location, as a device gives it: a GPS fix on the platform LocationManager, and the
 * fused location of Google Play services (which this host lacks) answered from that fix. Use with
 * @Config(shadows = [DeviceLocation::class], instrumentedPackages = ["com.google.android.gms.location"]).
 */
@Implements(LocationServices::class)
class DeviceLocation {
    companion object {
        /** Grants fine location, turns GPS on and gives it a fix at [lat], [lng]. */
        @JvmStatic
        fun give(lat: Double, lng: Double) {
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
            val lm = app.getSystemService(LocationManager::class.java)
            shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            val fix = Location(LocationManager.GPS_PROVIDER)
            fix.latitude = lat
            fix.longitude = lng
            fix.accuracy = 8f
            fix.time = System.currentTimeMillis()
            shadowOf(lm).simulateLocation(fix)
        }

        private fun fix(context: Context): Location? =
            context.getSystemService(LocationManager::class.java).getLastKnownLocation(LocationManager.GPS_PROVIDER)

        @Implementation
        @JvmStatic
        fun getFusedLocationProviderClient(activity: Activity): FusedLocationProviderClient = client(activity)

        @Implementation
        @JvmStatic
        fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient = client(context)

        private fun client(context: Context): FusedLocationProviderClient =
            Proxy.newProxyInstance(FusedLocationProviderClient::class.java.classLoader, arrayOf(FusedLocationProviderClient::class.java)) { _, m, _ ->
                when (m.name) {
                    "getCurrentLocation", "getLastLocation" -> Tasks.forResult(fix(context))
                    else -> if (m.returnType == Task::class.java) Tasks.forResult(null) else null
                }
            } as FusedLocationProviderClient
    }
}
