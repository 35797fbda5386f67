/*
 * Checks by reflection, in a fixed order, whether five classes the native camera relies on can be
 * loaded, and returns true as soon as one is absent, after logging a debug hint naming it; false
 * means all five were found.
 */
package com.torvenor.kyc_native_camera.util

import android.util.Log

internal fun isDependencyForNativeCameraNeededImported(): Boolean {

    try {
        Class.forName("com.torvenor.torvenor_permissions.PermissionsActivity")
    } catch (e: ClassNotFoundException) {
        Log.d("NativeKycImports","Please import permissions dependency in your project")
        // Returning here skips the later probes, so at most one missing dependency is logged per
        // call.
        return true
    }

    try {
        Class.forName("com.torvenor.digioimageprocess.compressor.CompressorUtils")
    } catch (e: ClassNotFoundException) {
        Log.d("NativeKycImports","Please import torvenor image processor dependency in your project")
        return true
    }

    try {
        Class.forName("androidx.navigation.ui.NavigationUI")
    } catch (e: ClassNotFoundException) {
        Log.d("NativeKycImports","Please import androidx navigation-ui dependency in your project")
        return true
    }

    try {
        Class.forName("com.google.gson.Gson")
    } catch (e: ClassNotFoundException) {
        Log.d("NativeKycImports","Please import google gson dependency in your project")
        return true
    }

    try {
        Class.forName("androidx.exifinterface.media.ExifInterface")
    } catch (e: ClassNotFoundException) {
        Log.d("NativeKycImports","Please import ExifInterface dependency in your project")
        return true
    }

    // Reached only when every Class.forName call succeeded.
    return false
}
