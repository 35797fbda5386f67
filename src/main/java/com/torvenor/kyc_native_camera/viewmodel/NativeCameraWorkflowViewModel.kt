/*
 * Holds capture workflow state in a ViewModel with public mutable fields and no logic, so callers
 * read and write it directly.
 */
package com.torvenor.kyc_native_camera.viewmodel

import android.net.Uri
import androidx.lifecycle.ViewModel
import com.torvenor.kyc_native_camera.model.TorvenorNativeCameraState
import com.torvenor.kyc_native_camera.model.NativeCameraTorvenorStateObject
import `in`.torvenor.sdk.gateway.model.TorvenorTheme

internal class NativeCameraWorkflowViewModel: ViewModel() {

    var acceptType: Array<String>? = null
    var mediaFileUri: Uri? = null
    var theme: TorvenorTheme? = null
    /**
     * Defaults to true, so capture is allowed until a caller sets it false.
     */
    var captureEnabled = true
    var cameraStateObject: TorvenorNativeCameraState? = null
    var currentStateObject: NativeCameraTorvenorStateObject? = null
}
