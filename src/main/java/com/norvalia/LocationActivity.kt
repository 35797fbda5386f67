/*
 * Base activity that keeps the device position in the shared CommonGeSe.GeSe latitude, longitude
 * and accuracy strings. On creation it fetches one high-accuracy fix, asking for fine location
 * permission first if needed. The answer to that prompt always chains into a second permission
 * request. Subclasses call the callback form of getCurrentLocation when they need a fresh fix and
 * its outcome. Both launchers are registered as field initialisers, since the Activity Result API
 * needs registration before the activity starts.
 */
package com.norvalia

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import com.norvalia.GetSet.CommonGeSe
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority

open class LocationActivity : BaseActivity() {

    /**
     * Assigned in onCreate and used by both getCurrentLocation forms, so neither may run before
     * onCreate.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient

    /**
     * Result handler for the fine location prompt, whether onCreate or the callback form of
     * getCurrentLocation launched it.
     */
    private val locationPermissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            getCurrentLocation()
        } else {
            Toast.makeText(this, "Location permission is required.", Toast.LENGTH_SHORT).show()
        }
        // Runs after every location answer, granted or not. API 33 and above ask for
        // notifications; older versions ask for external storage read and write.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            otherPermissionLauncher.launch(arrayOf(Manifest.permission.POST_NOTIFICATIONS))
        } else
            otherPermissionLauncher.launch(
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            )
    }

    /**
     * Second permission request, launched only from the location result handler.
     */
    private val otherPermissionLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        val allGranted = permissions.entries.all { it.value }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemBarUtils.applySystemBarPadding(this)
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        // If permission is already held, the fix is fetched at once; otherwise the fetch waits for
        // the prompt's result handler.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            locationPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        } else {
            getCurrentLocation()
        }
    }


    /**
     * Offers to open the system location settings screen; Cancel only closes the dialog.
     */
    fun showSettingsAlert() {
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setTitle("GPS settings")
        alertDialog
            .setMessage("GPS is not enabled. Please go to setting menu or notification panel and enable it")
        alertDialog.setPositiveButton("Settings") { dialog, which ->
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            startActivity(intent)
        }
        alertDialog.setNegativeButton("Cancel") { dialog, which -> dialog.cancel() }
        alertDialog.show()
    }

    /**
     * Fix used at start-up. On success the shared coordinates are overwritten; a null result or a
     * failure only shows a toast and leaves the earlier values. Passing null gives no cancellation
     * token.
     */
    fun getCurrentLocation() {
        val task = fusedLocationClient.getCurrentLocation(
            Priority.PRIORITY_HIGH_ACCURACY,
            null
        )

        task.addOnSuccessListener { location: Location? ->
            if (location != null) {
                val latitude = location.latitude
                val longitude = location.longitude
                val accuracy = location.accuracy

                CommonGeSe.GeSe.latitude = latitude.toString()
                CommonGeSe.GeSe.longitude = longitude.toString()
                CommonGeSe.GeSe.accuracy = accuracy.toString()
            } else {
                Toast.makeText(this, "Unable to get location", Toast.LENGTH_SHORT).show()
            }
        }.addOnFailureListener { e ->
            Toast.makeText(this, "Location error: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Checks only the GPS provider. When it is off, the settings dialog is shown as a side effect
     * and false is returned.
     */
    fun checkGpsEnabled(): Boolean {
        val locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        return if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showSettingsAlert()
            false
        } else true
    }

    /**
     * Callback form for callers that need the outcome. Every path ends in one callBack call: true
     * with "" after the shared coordinates are updated, or false with a message to display.
     */
    fun getCurrentLocation(callBack: (Boolean, String) -> Unit) {
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // The prompt is not awaited, so the caller gets false with an empty message. If
            // permission is granted later, the result handler still fetches a fix through the
            // other overload, updating the shared fields without this callback.
            locationPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
            Toast.makeText(
                this,
                "Location Permission Not Allowed, Please Allowed And Restart App.",
                Toast.LENGTH_SHORT
            ).show()
            callBack(false, "")
            return
        }
        if (!checkGpsEnabled()) {
            callBack(false, "GPS not enabled, please enabled it and try again")
            return
        }
        val task = fusedLocationClient.getCurrentLocation(
            Priority.PRIORITY_HIGH_ACCURACY,
            null
        )

        task.addOnSuccessListener { location: Location? ->
            if (location != null) {
                val latitude = location.latitude
                val longitude = location.longitude
                val accuracy = location.accuracy

                CommonGeSe.GeSe.latitude = latitude.toString()
                CommonGeSe.GeSe.longitude = longitude.toString()
                CommonGeSe.GeSe.accuracy = accuracy.toString()
                callBack(true, "")
            } else {
                // A successful task with a null location means no fix was available, so the result
                // is reported as a failure.
                callBack(
                    false,
                    "Location not found, please allow permissions or enable GPS setting then try again"
                )
            }
        }.addOnFailureListener { e ->
            callBack(false, "Location fetch failed. Error reference:\n\n${e.message}")
        }
    }


}
