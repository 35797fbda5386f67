/*
 * After a two-second pause, closes the fragment with the permissions-required error and the
 * intent's "permissions" extra, then clears the awaiting-permissions flag.
 */
package `in`.torvenor.sdk.gateway.ui

import androidx.activity.result.ActivityResult
import `in`.torvenor.sdk.gateway.enums.TorvenorErrorCode
import kotlinx.coroutines.delay

suspend fun handleLocationPermissionsResult(fragment: WebviewFragment, activityResult: ActivityResult) {
    delay(2000)
    fragment.close(
        TorvenorErrorCode.LOCATION_SETTING_NOT_ENABLED.errorCode,
        TorvenorErrorCode.TORVENOR_PERMISSIONS_REQUIRED.message,
        TorvenorErrorCode.TORVENOR_PERMISSIONS_REQUIRED.errorCode,
        activityResult.data?.getStringExtra("permissions"),
    )
    // The flag is reset only after close returns.
    fragment.isAwaitingPermissionsResponse = false
}
