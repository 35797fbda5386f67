/*
 * Connects a web page's requests to native Android actions on behalf of a TorvenorActivity. Module
 * requests look up a registered feature interface by ModuleType, ask it for an intent and start it
 * through the shared activityLauncher. Result events set the activity's result and then finish it
 * after a short coroutine delay. Flags and payloads for the web screen are left in WebViewModel.
 * Session values come from TorvenorViewModel.config, or from SessionInfo on the OTP path. Most
 * methods turn any exception into a false or null return instead of throwing.
 */
package `in`.torvenor.sdk.gateway.interfaces

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope
import `in`.torvenor.sdk.gateway.TorvenorActivity
import `in`.torvenor.sdk.gateway.TorvenorConstants
import `in`.torvenor.sdk.gateway.SessionInfo
import `in`.torvenor.sdk.gateway.enums.TorvenorEnvironment
import `in`.torvenor.sdk.gateway.enums.TorvenorServiceMode
import `in`.torvenor.sdk.gateway.enums.ModuleType
import `in`.torvenor.sdk.gateway.event.model.ALL_UPI_PACKAGE_LIST
import `in`.torvenor.sdk.gateway.event.model.GatewayEvent
import `in`.torvenor.sdk.gateway.event.model.PackageInfo
import `in`.torvenor.sdk.gateway.event.model.toJSONArray
import `in`.torvenor.sdk.gateway.providersList.AvailableFeatureRegistrationInterfaces
import `in`.torvenor.sdk.gateway.viewmodel.TorvenorViewModel
import `in`.torvenor.sdk.gateway.viewmodel.WebViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Every module launch goes through activityLauncher, so module results reach whatever callback
 * registered it, not these methods. fetchGeoLocationWeb is run only by fetchGeolocation.
 */
internal class FeatureEventListenerImpl(
    private val activityLauncher: ActivityResultLauncher<Intent>,
    private val requireActivity: TorvenorActivity,
    private val viewModel: WebViewModel,
    private val torvenorViewModel: TorvenorViewModel,
    private val fetchGeoLocationWeb: () -> Unit,
) : FeatureEventListener {

    override fun openExternalLink(url: String): Boolean {
        try {
            if (url.contains("offline-ekyc", true)) {
                return false
            }
            requireActivity.apply {
                val intent = Intent(Intent.ACTION_VIEW).also {
                    it.data = Uri.parse(url)
                }
                startActivity(intent)
            }
        } catch (e: java.lang.Exception) {
            return false
        }
        return true
    }

    @SuppressLint("QueryPermissionsNeeded")
    override fun getInstalledApps(intentUrl: String): String? {
        try {

            val set = mutableSetOf<PackageInfo>()
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(intentUrl))

            // Only match apps other than browsers
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                intent.setFlags(Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER)
            }

            // A null result from resolveInfos (no package manager) adds nothing, leaving an empty
            // set and so an empty JSON array.
            resolveInfos(intent)?.forEach {
                val packageName = it.activityInfo.packageName
                set.add(getPackageInfo(packageName))
            }
            // For mandate URLs, each package in ALL_UPI_PACKAGE_LIST is also queried with
            // setPackage narrowing the same intent, so listed UPI apps that resolve it when
            // targeted explicitly are added too. The intent keeps the last package set, but it is
            // not used after this loop.
            if(intentUrl.contains("upi://mandate"))
            {
                PackageInfo.ALL_UPI_PACKAGE_LIST.forEach { packageName ->
                    intent.setPackage(packageName)
                    resolveInfos(intent)?.forEach {
                        val packageName = it.activityInfo.packageName
                        set.add(getPackageInfo(packageName))
                    }
                }
            }

            return set.toJSONArray().toString()

        } catch (e: java.lang.Exception) {
            return null
        }
    }

    @SuppressLint("QueryPermissionsNeeded")
    private fun resolveInfos(intent: Intent): List<ResolveInfo>? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireActivity.packageManager?.queryIntentActivities(
                /* intent = */ intent,
                /* flags = */
                PackageManager.ResolveInfoFlags.of(
                    0
                )
            )
        } else {
            requireActivity.packageManager?.queryIntentActivities(
                /* intent = */ intent,
                /* flags = */ 0
            )
        }
    }

    /**
     * Fills one PackageInfo model with package name, label and version. getApplicationInfo and
     * getPackageInfo throw NameNotFoundException for a package that is not installed, and this
     * method does not catch it.
     */
    private fun getPackageInfo(packageName: String): PackageInfo {


        val packageInfo = PackageInfo()

        packageInfo.packageName = packageName

        val applicationInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireActivity.packageManager?.getApplicationInfo(
                packageName,
                PackageManager.ApplicationInfoFlags.of(0)
            )
        } else {
            requireActivity.packageManager?.getApplicationInfo(
                packageName,
                0
            )
        }

        val label = applicationInfo?.let {
            requireActivity.packageManager?.getApplicationLabel(
                it
            )
        }

        // A null label becomes the text "null" here rather than an empty string, and versionName
        // below behaves the same way.
        packageInfo.name = label.toString()

        val installedPackageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireActivity.packageManager?.getPackageInfo(
                packageName,
                PackageManager.PackageInfoFlags.of(0)
            )
        } else {
            requireActivity.packageManager?.getPackageInfo(
                packageName,
                0
            )
        }

        packageInfo.versionName = installedPackageInfo?.versionName.toString()

        // longVersionCode exists from API 28; on older levels the int versionCode is widened, so
        // 42 becomes 42L. versionCode stays null when installedPackageInfo is null.
        packageInfo.versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            installedPackageInfo?.longVersionCode
        } else {
            installedPackageInfo?.versionCode?.toLong()
        }

        return packageInfo
    }

    @SuppressLint("QueryPermissionsNeeded")
    override fun checkPermissions(permissionsList: String?): Boolean? {
        try {
            val moduleFeatureInterface = AvailableFeatureRegistrationInterfaces
                .getFeatureInterfaceForModuleType(ModuleType.TWO_WAY_VIDEO_KYC)

            // An unregistered module, or one that gives no intent, stops here without launching
            // anything.
            if (moduleFeatureInterface == null) return false

            val intent = moduleFeatureInterface.getModuleIntent(requireActivity) ?: return false

            intent.putExtra("permission", permissionsList)
            activityLauncher.launch(intent)
        } catch (e: java.lang.Exception) {
            return false
        }
        return false
    }

    /**
     * Returns true once the callback returns and false if it throws. Any location result is
     * delivered by the callback itself.
     */
    override fun fetchGeolocation(): Boolean? {
        try {
            fetchGeoLocationWeb()
        } catch (ex: Exception) {
            ex.printStackTrace()
            return false
        }
        return true
    }

    /**
     * Launches the same two-way video KYC module as checkPermissions, passing the payload together
     * with origin and agent from torvenorViewModel.
     */
    override fun joinMeeting(twoWayVideoPayload: String?): Boolean? {
        try {
            val moduleFeatureInterface = AvailableFeatureRegistrationInterfaces
                .getFeatureInterfaceForModuleType(ModuleType.TWO_WAY_VIDEO_KYC)

            if (moduleFeatureInterface == null) return false

            val intent = moduleFeatureInterface.getModuleIntent(requireActivity) ?: return false

            intent.putExtra("twoWayVideoPayload", twoWayVideoPayload)
            intent.putExtra("origin", torvenorViewModel.origin)
            intent.putExtra("agent", torvenorViewModel.agent)
            activityLauncher.launch(intent)

        } catch (e: java.lang.Exception) {
            return false
        }
        return false
    }

    /**
     * Needs at least one of KYC_ML or KYC_NATIVE to be registered. It launches nothing itself and
     * only leaves the request in WebViewModel for whatever reads those fields.
     */
    override fun startKycCamera(objectdata: String, featureType: String): Boolean {
        try {
            if (AvailableFeatureRegistrationInterfaces
                    .getFeatureInterfaceForModuleType(ModuleType.KYC_ML) == null &&
                AvailableFeatureRegistrationInterfaces
                    .getFeatureInterfaceForModuleType(ModuleType.KYC_NATIVE) == null
            ) return false

            viewModel.cameraObject = objectdata
            // valueOf throws IllegalArgumentException for a name that is not a ModuleType
            // constant; that returns false with cameraObject already overwritten. Resetting
            // okycFlow to false clears any flag set by triggerOkycFlow.
            viewModel.featureType = ModuleType.valueOf(featureType)
            viewModel.okycFlow = false
            return true
        } catch (e: java.lang.Exception) {
            return false
        }
    }

    /**
     * A success result carries errorCode 1001 next to RESPONSE_CODE_SUCCESS. document_id and
     * customer_identifier become empty strings when no config is loaded.
     */
    override fun onGatewayEventSuccess(objectdata: String): Boolean {
        try {
            val intent = Intent().apply {
                putExtra("message", objectdata)
                putExtra("document_id", torvenorViewModel.config?.requestId ?: "")
                putExtra(
                    "customer_identifier",
                    torvenorViewModel.config?.userIdentifier ?: ""
                )
                putExtra("responseCode", TorvenorConstants.RESPONSE_CODE_SUCCESS)
                putExtra("errorCode", 1001)
            }

            requireActivity.setResult(Activity.RESULT_OK, intent)

            // finish runs after one second on lifecycleScope. The scope is cancelled when the
            // activity is destroyed, so the delayed finish is skipped if the activity already went
            // away.
            requireActivity.lifecycleScope.launch {
                delay(1000)
                requireActivity.finish()
            }
            return true
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * Uses the same result layout as onGatewayEventSuccess, but with caller-supplied ids and a
     * three-second delay before finish.
     */
    override fun sendESignEvent(txnId: String, docId: String, message: String): Boolean {
        try {
            val intent = Intent().apply {
                putExtra("document_id", docId)
                putExtra("message", message)
                putExtra("txn_id", txnId)
                putExtra("errorCode", 1001)
                putExtra("responseCode", TorvenorConstants.RESPONSE_CODE_SUCCESS)
            }

            requireActivity.setResult(Activity.RESULT_OK, intent)

            requireActivity.lifecycleScope.launch {
                delay(3000)
                requireActivity.finish()
            }
            return true
        } catch (e: Exception) {
            return false
        }
    }

    override fun onEsignFailureResponse(
        txnId: String?,
        docId: String?,
        data: String?,
        errorCode: String?
    ): Boolean {
        return try {
            // Turns the text error code into an Int, with 1002 as the fallback. null, "  " and
            // "Undefined" give 1002; "1005" gives 1005; "E12" fails toIntOrNull and gives 1002.
            val code = when {
                errorCode.isNullOrBlank() -> 1002
                errorCode.lowercase() == "undefined" -> 1002
                else -> errorCode.toIntOrNull() ?: 1002
            }
            val intent = Intent().apply {
                putExtra("document_id", docId)
                putExtra("message", data)
                putExtra("txn_id", txnId)
                putExtra("errorCode", code)
                // The same number goes into both errorCode and responseCode. The activity result
                // itself is RESPONSE_CODE_FAIL, not this code.
                putExtra("responseCode", code)
            }

            requireActivity.setResult(TorvenorConstants.RESPONSE_CODE_FAIL, intent)

            requireActivity.lifecycleScope.launch {
                delay(1000)
                requireActivity.finish()
            }
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Unlike onEsignFailureResponse, errorCode is stored here as a String extra, so a reader has
     * to fetch it as a string, not an Int.
     */
    override fun kycEventFailure(
        errorCode: String,
        payload: String,
        type: String
    ): Boolean {
        try {
            val intent = Intent().apply {
                putExtra("message", payload)
                putExtra("errorCode", errorCode)
            }

            requireActivity.setResult(TorvenorConstants.RESPONSE_CODE_FAIL, intent)

            requireActivity.lifecycleScope.launch {
                delay(1000)
                requireActivity.finish()
            }
            return true
        } catch (e: Exception) {
            // The exception is printed and control falls through to return false; the activity is
            // neither given a result nor finished.
            e.printStackTrace()
        }
        return false
    }

    /**
     * Bundles the signing inputs and session settings into one HashMap passed as the single
     * "extraInputs" extra, then launches the biometric eSign module. Missing config falls back to
     * PRODUCTION, OTP and empty strings, and language is always "en".
     */
    override fun onBiometricSigningTriggerEventTrigger(
        txnId: String,
        docId: String,
        xml: String,
        aadhaarId: String,
        sign: String,
        seedDocId: String,
        provider: String
    ): Boolean {
        try {
            val extraInputs: HashMap<String, Any> = HashMap()
            extraInputs["txnId"] = txnId
            extraInputs["docId"] = docId
            extraInputs["xml"] = xml
            extraInputs["aadhaarId"] = aadhaarId
            extraInputs["sign"] = sign
            extraInputs["seedDocId"] = seedDocId
            extraInputs["provider"] = provider
            extraInputs["environment"] =
                torvenorViewModel.config?.environment ?: TorvenorEnvironment.PRODUCTION
            extraInputs["identifier"] = torvenorViewModel.config?.userIdentifier ?: ""
            extraInputs["serviceMode"] =
                torvenorViewModel.config?.serviceMode ?: TorvenorServiceMode.OTP

            extraInputs["logo_url"] = torvenorViewModel.config?.logo ?: ""
            extraInputs["primary_color"] =
                torvenorViewModel.config?.theme?.primaryColorHex ?: ""
            extraInputs["secondary_color"] =
                torvenorViewModel.config?.theme?.secondaryColorHex ?: ""
            extraInputs["font_family"] = torvenorViewModel.config?.theme?.fontFamily ?: ""
            extraInputs["font_url"] = torvenorViewModel.config?.theme?.fontUrl ?: ""
            extraInputs["language"] = "en"
            val moduleFeatureInterface = AvailableFeatureRegistrationInterfaces
                .getFeatureInterfaceForModuleType(ModuleType.ESIGN_BIOMETRICS)

            if (moduleFeatureInterface == null) return false

            val intent = moduleFeatureInterface.getModuleIntent(requireActivity) ?: return false

            // HashMap is Serializable, so the map travels through the Serializable putExtra
            // overload, and each value placed in it has to be serializable as well.
            intent.putExtra("extraInputs", extraInputs)
            activityLauncher.launch(intent)
            return true
        } catch (e: java.lang.Exception) {
            return false
        }
    }

    /**
     * Builds the same signing keys as the biometric path and launches the ESIGN_OTP module through
     * the same extra.
     */
    override fun onOtpSigningTriggerEventTrigger(
        txnId: String,
        docId: String,
        xml: String,
        aadhaarId: String,
        sign: String,
        seedDocId: String,
        provider: String
    ): Boolean {
        try {
            val extraInputs: HashMap<String, Any> = HashMap()
            extraInputs["txnId"] = txnId
            extraInputs["docId"] = docId
            extraInputs["xml"] = xml
            extraInputs["aadhaarId"] = aadhaarId
            extraInputs["sign"] = sign
            extraInputs["seedDocId"] = seedDocId
            extraInputs["provider"] = provider
            // The OTP path reads config from SessionInfo instead of torvenorViewModel, and it passes
            // no theme or logo keys.
            extraInputs["environment"] =
                SessionInfo.getTorvenorConfig()?.environment ?: TorvenorEnvironment.PRODUCTION
            extraInputs["identifier"] = SessionInfo.getTorvenorConfig()?.userIdentifier ?: ""
            extraInputs["serviceMode"] =
                SessionInfo.getTorvenorConfig()?.serviceMode ?: TorvenorServiceMode.OTP

            val moduleFeatureInterface = AvailableFeatureRegistrationInterfaces
                .getFeatureInterfaceForModuleType(ModuleType.ESIGN_OTP)

            if (moduleFeatureInterface == null) return false

            val intent = moduleFeatureInterface.getModuleIntent(requireActivity) ?: return false

            intent.putExtra("extraInputs", extraInputs)
            activityLauncher.launch(intent)
            return true
        } catch (e: java.lang.Exception) {
            return false
        }
    }

    /**
     * Only sets the flag for observers of WebViewModel; the offline KYC module is started
     * separately by startOkycFlow.
     */
    override fun triggerOkycFlow(): Boolean {
        viewModel.okycFlow = true;
        return true
    }

    /**
     * Not part of FeatureEventListener, so it is called on this class directly. It launches the
     * KYC_OFFLINE module with no extras and returns false when the module or its intent is
     * missing.
     */
    fun startOkycFlow(): Boolean {
        try {
            val moduleFeatureInterface = AvailableFeatureRegistrationInterfaces
                .getFeatureInterfaceForModuleType(ModuleType.KYC_OFFLINE)

            if (moduleFeatureInterface == null) return false

            val intent = moduleFeatureInterface.getModuleIntent(requireActivity) ?: return false
            activityLauncher.launch(intent)
            return true
        } catch (e: java.lang.Exception) {
            return false
        }
    }

    /**
     * Passes the chosen UPI package and intent URL to the ESIGN_MANDATE module inside
     * "extraInputs". An exception is swallowed and ends in the final false.
     */
    override fun startUpiApp(packageName: String, intentUrl: String): Boolean {
        try {
            val extraInputs: HashMap<String, Any> = HashMap()
            extraInputs["packageName"] = packageName
            extraInputs["intentUrl"] = intentUrl
            val moduleFeatureInterface = AvailableFeatureRegistrationInterfaces
                .getFeatureInterfaceForModuleType(ModuleType.ESIGN_MANDATE)

            if (moduleFeatureInterface == null) return false

            val intent = moduleFeatureInterface.getModuleIntent(requireActivity) ?: return false

            intent.putExtra("extraInputs", extraInputs)
            activityLauncher.launch(intent)
            return true
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * Broadcasts the event's toString text under a fixed action. setPackage limits delivery to
     * receivers inside the host app's own package.
     */
    override fun updateEvent(gatewayEventObj: GatewayEvent): Boolean {
        try {
            val intent = Intent()
                .setAction("in.torvenor.sdk.gateway.event")
                .putExtra("updateGatewayEvent", gatewayEventObj.toString())
                .setPackage(requireActivity.packageName)
            requireActivity.sendBroadcast(intent)
            return true
        } catch (ex: Exception) {
            return false
        }
    }
}
