/*
 * Enabled back-press handler: it starts the given intent if there is one, then finishes the
 * activity either way.
 */
package com.norvalia

import android.content.Intent
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity

internal class IntentBackPressCallback(private val intent: Intent?,
                                        private val activity: AppCompatActivity) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        if(intent != null) activity.startActivity(intent)
        activity.finish()
    }
}
