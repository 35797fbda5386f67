package `in`.torvenor.sdk.gateway.ui

import android.view.View
import kotlinx.coroutines.delay

suspend fun handleNetworkLost(fragment: WebviewFragment) {
    // Wait before re-checking the connection
    delay(2000)
    // A drop that recovers within the two-second delay changes nothing.
    if (!fragment.isConnected()) {
        fragment.viewModel.internet.set(false)
        // Stop the swipe refresh loader
        fragment.binding?.swipeRefreshContainer?.isRefreshing = false

        if (fragment.viewModel.loading.get() && fragment.binding?.torvenorErrorScreen?.errorScreenMain?.visibility == View.GONE) {
            // Show the error screen if the webview is still loading and no error screen is shown yet
            fragment.showWebViewError(
                -2,
                "net::ERR_INTERNET_DISCONNECTED"
            )
        }
        // Pull-to-refresh stays disabled while offline, and handleNetworkAvailable decides whether
        // to re-enable it.
        fragment.binding?.swipeRefreshContainer?.isEnabled = false
    }
}
