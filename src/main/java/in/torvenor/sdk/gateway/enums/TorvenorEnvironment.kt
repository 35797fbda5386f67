/*
 * Enumerates three environments as plain constants with no attached values.
 */
package `in`.torvenor.sdk.gateway.enums

enum class TorvenorEnvironment {
    SANDBOX,
    PRODUCTION,
    DEVELOPMENT,
}
