/*
 * Checks the permissions screen by launching it with a "permissions" array and feeding it the
 * system's answers. start builds the activity and takes it through setup, by which point it has
 * made its permission request. answer then replays grants against that request and reads back the
 * result map. The tests cover a plain grant, location already held with location services off, and
 * webkit resource names mixed with a permission that is not requested.
 */
package com.torvenor.torvenor_permissions

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.provider.Settings
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The permissions screen the gateway and the native camera start with a "permissions" array; it answers
 * with the same key holding each permission's grant.
 */
@RunWith(RobolectricTestRunner::class)
class PermissionsActivityTest {

    /**
     * setup() takes the activity through create, start and resume. The permission request it makes
     * during those steps is what answer and the assertions read.
     */
    private fun start(vararg permissions: String) = Robolectric.buildActivity(
        PermissionsActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), PermissionsActivity::class.java)
            .putExtra("permissions", arrayOf(*permissions))
    ).setup().get()

    /**
     * Grants are matched by position to the permissions of the last request, not to those passed
     * to start. In the webkit test, for example, two grants cover CAMERA and RECORD_AUDIO. The
     * helper gives null when the activity set no result intent.
     */
    private fun answer(activity: PermissionsActivity, vararg grants: Int): HashMap<*, *>? {
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, grants)
        return shadowOf(activity).resultIntent?.getSerializableExtra("permissions") as HashMap<*, *>?
    }

    @Test
    fun grantedPermissionComesBackOk() {
        val activity = start(Manifest.permission.CAMERA)
        val result = answer(activity, PackageManager.PERMISSION_GRANTED)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(mapOf(Manifest.permission.CAMERA to true), result)
    }

    @Test
    fun heldLocationStillNeedsLocationServicesAndLeavingThemOffCancels() {
        val app = RuntimeEnvironment.getApplication()
        // Both location permissions are granted app-wide before launch, so the activity asks only
        // for the camera. Location is switched off so the services check that follows fails.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(false)
        // Location is held already, so only the camera is asked for; then location services are checked.
        val activity = start(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION)
        answer(activity, PackageManager.PERMISSION_GRANTED)
        // The settings screen is opened for a result. Its intent is kept so that receiveResult
        // below reaches the same request.
        val settings = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.action)

        // Back from the settings screen with location services still off.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        // Even on cancel the answer map is sent, here with "LocationSettings" set to false.
        assertEquals(false, (shadowOf(activity).resultIntent.getSerializableExtra("permissions") as HashMap<*, *>)["LocationSettings"])
    }

    @Test
    fun webResourcesMappedUndeclaredDroppedAndADenialCancels() {
        val activity = start(
            "android.webkit.resource.VIDEO_CAPTURE",
            "android.webkit.resource.AUDIO_CAPTURE",
            Manifest.permission.READ_CALENDAR
        )
        // The two webkit names come out as CAMERA and RECORD_AUDIO, and READ_CALENDAR is left out
        // of the request.
        assertEquals(
            listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
            shadowOf(activity).lastRequestedPermission.requestedPermissions.toList()
        )
        // One denial out of two grants is enough to cancel, yet the map still reports both
        // permissions.
        val result = answer(activity, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertEquals(mapOf(Manifest.permission.CAMERA to true, Manifest.permission.RECORD_AUDIO to false), result)

        // Nothing the manifest declares: cancelled at once, with no answer map.
        val none = start(Manifest.permission.READ_CALENDAR)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(none).resultCode)
        assertNull(shadowOf(none).resultIntent)
    }
}
