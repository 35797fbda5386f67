package `in`.torvenor.sdk.gateway.model

import android.net.Uri

/**
 * What a session hands back to TorvenorSuccessFailureInterface; Torvenor fills it from the result
 * extras of TorvenorActivity, positionally.
 */
data class TorvenorSdkResponse(
    val customerIdentifier: String? = null,
    val documentId: String? = null,
    val screen: String? = null,
    val message: String? = null,
    val responseCode: Int? = null,
    val upiResponseCode: String? = null,
    val errorCode: Int? = null,
    val txnId: String? = null,
    val permissions: String? = null,
    val lastState: LastState? = null,
    val shareCode: String? = null,
    val aadhaarXmlUri: Uri? = null,
    val step: String? = null,
    val tokenId: String? = null,
    val failingUrl: String? = null,
    val mode: String? = null,
    val stackTrace: String? = null
)
