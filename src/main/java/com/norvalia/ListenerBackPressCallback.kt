/*
 * Enabled back-press handler that passes every back press to onBack of the given listener.
 */
package com.norvalia

import androidx.activity.OnBackPressedCallback

internal class ListenerBackPressCallback(private val callBack: BaseActivity.OnBackListener): OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        callBack.onBack()
    }
}
