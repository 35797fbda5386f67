/*
 * Mirrors an ObservableBoolean connectivity flag onto the banner, so its text, its green or red
 * colour and its visibility follow the flag.
 */
package `in`.torvenor.sdk.gateway.ui

import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import `in`.torvenor.sdk.gateway.R

fun updateInternetState(sender: Observable?, fragment: WebviewFragment) {
    // A null sender, or one of any other type, makes this cast throw.
    val online = (sender as ObservableBoolean).get()
    fragment.binding?.internetText?.setText(
        fragment.getString(if (online) R.string.back_online else R.string.no_internet_connection)
    )
    fragment.binding?.internetView?.setBackgroundColor(
        ContextCompat.getColor(
            fragment.requireContext(),
            if (online) R.color.green else R.color.red
        )
    )

    // When online, the banner is hidden, so its green back-online text is set but not shown here.
    fragment.binding?.internetView?.visibility =
        if (online) View.GONE else View.VISIBLE
}
