/*
 * Handles edits in the sixth and last OTP field. When it holds one character, the keyboard is
 * hidden through PSRegistration instead of moving focus on. Clearing it moves focus back to the
 * fifth field.
 */
package com.pelrezo

import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager
import android.widget.EditText

class PSRegistrationOtpWatcher6(
    private val etotp6: EditText,
    private val registration: PSRegistration,
    private val etotp5: EditText
) : TextWatcher {

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // A length above one matches neither branch, so nothing happens.
        when {
            etotp6.text.toString().length == 1                    -> {
                registration.otpdialog?.currentFocus
                // otpdialog must be set here, because of !!. The always-hidden mode keeps the
                // keyboard from showing again when the dialog window gets focus.
                registration.otpdialog?.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                registration.hideKeyboard(etotp6)
            }
            etotp6.text.toString().isEmpty() -> etotp5.requestFocus(0)
        }
    }

    override fun afterTextChanged(s: Editable) {}
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
}
