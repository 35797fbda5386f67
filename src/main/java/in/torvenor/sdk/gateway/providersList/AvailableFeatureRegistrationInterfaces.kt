/*
 * Holds one shared, mutable list of feature registration interfaces that callers can extend,
 * shrink, read whole, or search by module type.
 */
package `in`.torvenor.sdk.gateway.providersList

import com.torvenor.kyc_native_camera.provider.NativeCameraProviderInterfaceImpl
import `in`.torvenor.sdk.gateway.enums.ModuleType
import `in`.torvenor.sdk.gateway.interfaces.FeatureRegistrationInterface

object AvailableFeatureRegistrationInterfaces {
    // The native camera module is built into the app, so it is registered from the start.
    private val availableFeatureRegistrationInterface: ArrayList<FeatureRegistrationInterface> =
        arrayListOf(NativeCameraProviderInterfaceImpl())
    fun addFeatureInterface(featureRegistrationInterface: FeatureRegistrationInterface){
        // No duplicate or module-type check is made, so one type can be registered twice.
        availableFeatureRegistrationInterface.add(featureRegistrationInterface)
    }
    fun deleteFeatureInterface(featureRegistrationInterface: FeatureRegistrationInterface){
        // Removes only the first equal element; an unknown entry leaves the list unchanged.
        availableFeatureRegistrationInterface.remove(featureRegistrationInterface)
    }
    fun getAllFeaturesInterfacesList(): ArrayList<FeatureRegistrationInterface> {
        // Returns the registry list itself, so caller changes alter it.
        return availableFeatureRegistrationInterface
    }
    fun getFeatureInterfaceForModuleType(moduleType: ModuleType): FeatureRegistrationInterface? {
        // Scans in insertion order, so the earliest entry for a type wins; null means no match.
        for(interfaceInList in availableFeatureRegistrationInterface){
            if(interfaceInList.getModuleType() == moduleType){
                return interfaceInList
            }
        }
        return null
    }

}
