/*
 * Closes the fragment with the location-setting error code and the permissions-required message
 * and code, and passes on the result intent's "permissions" extra, or null if it is absent.
 */
package `in`.torvenor.sdk.gateway.ui

import androidx.activity.result.ActivityResult
import `in`.torvenor.sdk.gateway.enums.TorvenorErrorCode

fun closeForPermissions(fragment: WebviewFragment, activityResult: ActivityResult) {
    fragment.close(
        TorvenorErrorCode.LOCATION_SETTING_NOT_ENABLED.errorCode,
        TorvenorErrorCode.TORVENOR_PERMISSIONS_REQUIRED.message,
        TorvenorErrorCode.TORVENOR_PERMISSIONS_REQUIRED.errorCode,
        activityResult.data?.getStringExtra("permissions")
    )
}
