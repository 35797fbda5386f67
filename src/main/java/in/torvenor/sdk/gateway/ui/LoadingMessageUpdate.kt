/*
 * Shows msg in the loading text view, and does nothing when the binding is null.
 */
package `in`.torvenor.sdk.gateway.ui

fun updateLoadingMessage(fragment: WebviewFragment, msg: String) {
    fragment.binding?.loadingMsgTxtV?.text = msg
}
