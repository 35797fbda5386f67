/*
 * Enumerates eight service modes as plain constants with no attached values.
 */
package `in`.torvenor.sdk.gateway.enums

enum class TorvenorServiceMode {
    OTP,
    FP,
    IRIS,
    FACE,
    OKYC,
    UPI,
    KYC,
    MANDATE
}
