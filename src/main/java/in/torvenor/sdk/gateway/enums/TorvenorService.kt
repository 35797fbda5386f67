/*
 * Enumerates two services as plain constants carrying no data.
 */
package `in`.torvenor.sdk.gateway.enums

enum class TorvenorService {
    MANDATE,
    REVERSE_PENNY_DROP
}
