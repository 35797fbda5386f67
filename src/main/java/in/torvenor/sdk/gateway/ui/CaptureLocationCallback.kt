/*
 * Handles a fetched location: a null one closes the fragment with a permissions error, while a
 * real one is logged and handed to the page's JavaScript.
 */
package `in`.torvenor.sdk.gateway.ui

import android.location.Location
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.lifecycle.lifecycleScope
import `in`.torvenor.sdk.gateway.enums.TorvenorErrorCode
import kotlinx.coroutines.launch

class CaptureLocationCallback(
    private val fragment: WebviewFragment,
    private val activityResult: ActivityResult
) :
    Function1<Location?, Unit> {
    override fun invoke(location: Location?) {
        if (location == null) {
            // The close is launched on the fragment's view lifecycle scope, and the "permissions"
            // extra may be null.
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                fragment.close(
                    TorvenorErrorCode.LOCATION_SETTING_NOT_ENABLED.errorCode,
                    TorvenorErrorCode.TORVENOR_PERMISSIONS_REQUIRED.message,
                    TorvenorErrorCode.TORVENOR_PERMISSIONS_REQUIRED.errorCode,
                    activityResult.data?.getStringExtra("permissions")
                )
            }
            // Stops here, so a null location never reaches the log or the JavaScript call.
            return
        }

        Log.d(
            WebviewFragment.TAG,
            "location fetched: ${location?.latitude}, ${location?.longitude} , ${location?.accuracy}"
        )
        // Passes the values in as literals, e.g. getLocationFromAndroid(12.9, 77.6, 15.0, false).
        fragment.binding?.webView?.loadUrl(
            "javascript:getLocationFromAndroid(${location?.latitude}, ${location?.longitude}, ${location?.accuracy ?: null}, false)"
        )
    }
}
