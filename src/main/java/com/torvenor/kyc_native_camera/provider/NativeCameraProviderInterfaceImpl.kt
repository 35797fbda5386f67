/*
 * Registers this module with the gateway. It reports a fixed module type and version string and
 * builds an explicit intent that launches NativeCameraActivity from the caller's activity.
 */
package com.torvenor.kyc_native_camera.provider

import android.content.Intent
import androidx.activity.ComponentActivity
import com.torvenor.kyc_native_camera.NativeCameraActivity
import `in`.torvenor.sdk.gateway.enums.ModuleType
import `in`.torvenor.sdk.gateway.interfaces.FeatureRegistrationInterface

class NativeCameraProviderInterfaceImpl : FeatureRegistrationInterface {
    override fun getModuleType() : ModuleType {
        return ModuleType.KYC_NATIVE
    }

    override fun getModuleVersions(): String {
        return "5.0.1"
    }

    /**
     * The intent carries no extras; whoever starts it must add the keys the activity reads.
     */
    override fun getModuleIntent(activity: ComponentActivity): Intent {
        return Intent(activity, NativeCameraActivity::class.java)
    }
}
