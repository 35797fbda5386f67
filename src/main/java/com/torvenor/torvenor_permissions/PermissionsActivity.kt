/*
 * Runs a one-shot permission flow and reports the outcome through setResult. onCreate reads names
 * from the "permissions" string-array extra, maps webkit capture resources to CAMERA or
 * RECORD_AUDIO, keeps only names declared by the app, and requests those not yet granted. Any
 * denied non-location permission ends the flow as cancelled. If location was asked for, a granted
 * fine or coarse permission leads to a check of the location toggle, then a Play services settings
 * check that may show a resolution dialog. finalPermissionsResult gathers per-permission outcomes
 * plus a "LocationSettings" flag and is returned as the "permissions" extra on both success and
 * denial.
 */
package com.torvenor.torvenor_permissions

import android.Manifest
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority

class PermissionsActivity : AppCompatActivity() {

    private lateinit var allRequestedPermissions: List<String>
    /**
     * Requested permissions other than fine and coarse location; a single denial among them fails
     * the whole flow.
     */
    private lateinit var nonLocationPermissions: List<String>
    /**
     * True when fine or coarse location survived the declared-permission filter; onCreate sets it
     * before any launcher can be launched.
     */
    private var requestsLocation: Boolean = false

    /**
     * Keys are permission names plus "LocationSettings"; true means granted or satisfied.
     */
    private val finalPermissionsResult = HashMap<String, Boolean>()

    /**
     * Registered as a property initializer so registration happens before the activity starts, as
     * the Activity Result API requires.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        finalPermissionsResult.putAll(permissions)

        // AFTER a permission request is complete, check the results.

        // 1. Check if any of the required non-location permissions were denied.
        for (permission in nonLocationPermissions) {
            // The map holds only what was asked this round. Already-granted permissions are
            // absent, read as null rather than false, and so pass this check.
            if (permissions[permission] == false) {
                Log.d("PermissionsActivity", "A non-location permission was denied.")
                permissionDenied()
                return@registerForActivityResult
            }
        }

        // 2. If we are here, non-location permissions are OK. Now check location if it was involved.
        if (requestsLocation) {
            handleLocationPermission()
        } else {
            // If only non-location permissions were requested and they all passed, we are successful.
            permissionsSuccess()
        }
    }

    /**
     * The result code is ignored; the toggle is read again after the user returns from the
     * settings screen.
     */
    private val locationSettingLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (isLocationSettingEnabled(this)) {
            checkLocationSettingsGms()
        } else {
            finalPermissionsResult["LocationSettings"] = false
            permissionDenied()
        }
    }
    /**
     * Kept as a field, so each checkLocationSettingsGms call adds one more LocationRequest to the
     * same builder.
     */
    private val locationSettingBuilder = LocationSettingsRequest.Builder()
    /**
     * Receives the outcome of the Play services resolution dialog; RESULT_OK means the user
     * accepted the change.
     */
    private val locationSettingLauncherGms = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            finalPermissionsResult["LocationSettings"] = true
            permissionsSuccess()
        } else {
            finalPermissionsResult["LocationSettings"] = false
            permissionDenied()
        }
    }

    /**
     * Two stages: the user-facing location toggle first, then the Play services settings check,
     * which runs only after the toggle is on.
     */
    private fun checkLocationSettings() {
        if (!isLocationSettingEnabled(this)) {
            Log.d("PermissionsActivity", "Location services are disabled. Prompting user.")
            promptToEnableLocationSettings(this, locationSettingLauncher)
        } else {
            Log.d("PermissionsActivity", "Location services are already enabled.")
            checkLocationSettingsGms()
        }
    }

    private fun checkLocationSettingsGms() {
        val settingsClient = LocationServices.getSettingsClient(this)
        // A low-power request with a 60000 ms interval. It only describes the settings to check;
        // no location updates are started here.
        val locationRequest = LocationRequest.Builder(
            Priority.PRIORITY_LOW_POWER,
            60000L
        ).setWaitForAccurateLocation(false).build()
        locationSettingBuilder.addLocationRequest(locationRequest)
        locationSettingBuilder.setAlwaysShow(true)
        val task =
            settingsClient.checkLocationSettings(locationSettingBuilder.build())
        // Success means the current settings already meet the request, so the flow ends as
        // granted.
        task.addOnSuccessListener {
            finalPermissionsResult["LocationSettings"] = true
            permissionsSuccess()
        }
        task.addOnFailureListener { exception ->
            if (exception is ResolvableApiException) {
                try {
                    val intentSenderRequest =
                        exception.status.resolution?.intentSender?.let {
                            IntentSenderRequest.Builder(it).build()
                        }
                    // A resolvable status without an intentSender cannot be shown, so it counts as
                    // a denial.
                    when(intentSenderRequest){
                        null -> {
                            finalPermissionsResult["LocationSettings"] = false
                            permissionDenied()
                        }
                        else -> {
                            locationSettingLauncherGms.launch(intentSenderRequest)
                        }
                    }
                } catch (e: IntentSender.SendIntentException) {
                    finalPermissionsResult["LocationSettings"] = false
                    permissionDenied()
                }
            } else {
                finalPermissionsResult["LocationSettings"] = false
                permissionDenied()
            }
        }
    }

    private fun handleLocationPermission() {
        // This round's result is read first, with the live permission state as a fallback, because
        // a permission granted before the request is absent from the result map.
        val isFineLocationGranted =
            finalPermissionsResult[Manifest.permission.ACCESS_FINE_LOCATION] == true ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        val isCoarseLocationGranted =
            finalPermissionsResult[Manifest.permission.ACCESS_COARSE_LOCATION] == true ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

        // Either permission is enough. For example, if the user grants approximate (coarse)
        // location and refuses fine, the flow still goes on to the settings checks.
        if (isFineLocationGranted || isCoarseLocationGranted) {
            checkLocationSettings()
        } else {
            Log.d("PermissionsActivity", "Location permission was denied by the user.")
            permissionDenied()
        }
    }

    /**
     * Returns RESULT_CANCELED with the results gathered so far, so the caller can see which item
     * failed.
     */
    private fun permissionDenied() {
        Log.d("PermissionsActivity", "A required permission or setting was denied.")
        val resultIntent = Intent().apply {
            putExtra("permissions", finalPermissionsResult)
        }
        setResult(RESULT_CANCELED, resultIntent)
        finish()
    }

    /**
     * Reached only when every non-location permission passed and, if location was asked for, the
     * location permission and settings checks passed too.
     */
    private fun permissionsSuccess() {
        Log.d("PermissionsActivity", "All requested permissions and settings are satisfied.")
        val resultIntent = Intent().apply {
            putExtra("permissions", finalPermissionsResult)
        }
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra becomes an empty array, which leads to the early exit below.
        val requestedFromIntent = intent?.extras?.getStringArray("permissions") ?: emptyArray()

        val mappedRequest = requestedFromIntent.map { permissionString ->
            when {
                // Uses contains, not equals, so any string holding these resource names is mapped;
                // e.g. a VIDEO_CAPTURE resource becomes CAMERA.
                permissionString.contains("android.webkit.resource.VIDEO_CAPTURE") -> Manifest.permission.CAMERA
                permissionString.contains("android.webkit.resource.AUDIO_CAPTURE") -> Manifest.permission.RECORD_AUDIO
                else -> permissionString
            }
        }

        val manifestPermissions = getDeclaredPermissions(this)

        // Undeclared names are dropped without notice, and distinct() merges duplicates:
        // VIDEO_CAPTURE plus CAMERA yield one CAMERA entry.
        allRequestedPermissions = mappedRequest
            .filter { manifestPermissions.contains(it) }
            .distinct()

        // Nothing is left to ask, so this exit returns cancelled with no extra at all, unlike the
        // other exits.
        if (allRequestedPermissions.isEmpty()) {
            Log.w("PermissionsActivity", "No requested permissions are declared in the manifest. Finishing.")
            setResult(RESULT_CANCELED)
            finish()
            return
        }

        val locationPermissionsList = allRequestedPermissions.filter {
            it == Manifest.permission.ACCESS_FINE_LOCATION || it == Manifest.permission.ACCESS_COARSE_LOCATION
        }
        // Differentiate between location and other permissions
        nonLocationPermissions = allRequestedPermissions.filterNot{
            locationPermissionsList.toSet().contains(it)
        }
        requestsLocation = locationPermissionsList.isNotEmpty()

        // Only ungranted permissions go to the system dialog.
        val permissionsToRequest = allRequestedPermissions.filter {
            ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
        }

        if (permissionsToRequest.isEmpty()) {
            Log.d("PermissionsActivity", "All permissions already granted.")
            // Populate the result map to reflect that all were already granted.
            allRequestedPermissions.forEach {
                // Filled here because no launcher callback will run to populate the map.
                finalPermissionsResult[it] = true
            }

            // If location is requested, we still need to check if the settings are enabled.
            if (requestsLocation) {
                // Location also needs the device toggle and the Play services settings to pass,
                // not just the permission.
                checkLocationSettings()
            } else {
                permissionsSuccess()
            }
        } else {
            // If permissions are missing, launch the request for ONLY the missing ones.
            Log.d("PermissionsActivity", "Requesting permissions: ${permissionsToRequest.joinToString()}")
            permissionLauncher.launch(permissionsToRequest.toTypedArray())
        }
    }
}
