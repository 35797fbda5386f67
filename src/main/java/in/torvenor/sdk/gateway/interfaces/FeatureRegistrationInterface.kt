package `in`.torvenor.sdk.gateway.interfaces

import android.content.Intent
import androidx.activity.ComponentActivity
import `in`.torvenor.sdk.gateway.enums.ModuleType

/**
 * A feature module (camera, offline KYC, UPI, signing...) the gateway can start; modules are listed in
 * AvailableFeatureRegistrationInterfaces.
 */
interface FeatureRegistrationInterface {

    fun getModuleType(): ModuleType

    fun getModuleVersions(): String

    /**
     * The intent that starts the module, or null when it can't start.
     */
    fun getModuleIntent(activity: ComponentActivity): Intent?
}
