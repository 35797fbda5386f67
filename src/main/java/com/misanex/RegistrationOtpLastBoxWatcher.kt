/*
 * Watches the sixth registration OTP box. When it holds one character, the OTP dialog's soft input
 * mode is set to always hidden and hideKeyboard is called; when it is emptied, focus goes back to
 * the fifth box. Other lengths change nothing.
 */
package com.misanex

import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager
import android.widget.EditText

class RegistrationOtpLastBoxWatcher(private val etotp6: EditText, private val registration: BARegistration, private val etotp5: EditText) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        if (etotp6.text.toString().length == 1) {
            registration.otpdialog?.currentFocus
            // hide soft keyboard
            registration.otpdialog?.window!!.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            // Setting the soft input mode alone does not close a keyboard that is already open, so
            // the explicit hide follows it.
            registration.hideKeyboard(etotp6)
        } else if (etotp6.text.toString().length == 0) {
            etotp5.requestFocus(0)
        }
    }

    override fun afterTextChanged(editable: Editable) {}
}
