/*
 * Lists the module kinds the gateway can run, as plain constants with no data.
 */
package `in`.torvenor.sdk.gateway.enums

enum class ModuleType {
    ESIGN_MANDATE, ESIGN_OTP, ESIGN_BIOMETRICS, KYC_NATIVE, KYC_ML, UPI, KYC_OFFLINE,TWO_WAY_VIDEO_KYC
}
