/*
 * When connectivity returns, swaps a visible error screen for a blank web view, marks the view
 * model online and updates swipe refresh.
 */
package `in`.torvenor.sdk.gateway.ui

import android.view.View

fun handleNetworkAvailable(fragment: WebviewFragment) {
    if (fragment.binding?.torvenorErrorScreen?.errorScreenMain?.visibility == View.VISIBLE) {
        fragment.viewModel.url.set("about:blank")
        fragment.binding?.webView?.visibility = View.VISIBLE
        fragment.binding?.torvenorErrorScreen?.errorScreenMain?.visibility = View.GONE
    }
    fragment.viewModel.internet.set(true)
    fragment.binding?.swipeRefreshContainer?.let {
        // Swipe refresh is enabled only when there is no web view layout or it has zero children.
        it.isEnabled = fragment.binding?.webViewLayout == null ||
            fragment.binding!!.webViewLayout.childCount == 0
    }
}
