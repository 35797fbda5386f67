/*
 * Pairs each error constant with a fixed integer code and a message string. Callers read them
 * through errorCode and message, and neither can change at runtime.
 */
package `in`.torvenor.sdk.gateway.enums

enum class TorvenorErrorCode(val errorCode: Int, val message: String) {
    UNIMPLEMENTED_ACTIVITY(1001, "Activity not passed. Please invoke setContext of Torvenor builder"),
    INIT_NOT_CALLED(1002, "Init not called yet."),
    UNIMPLEMENTED_RESPONSE_LISTENER(
        1007,
        "Fragment activity should implement ResponseListener"
    ),
    TORVENOR_PERMISSIONS_REQUIRED(1008, "Permissions required to proceed"),
    LOCATION_SETTING_NOT_ENABLED(1009, "Location setting is not enabled"),
    ESP_APP_NOT_INSTALLED(1009, "Esp app not installed"),
}
