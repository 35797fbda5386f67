/*
 * Moves focus along the registration OTP boxes as the fifth box changes. One character sends focus
 * forward to the sixth box, and an empty box sends it back to the fourth. Any other length leaves
 * focus where it is.
 */
package com.misanex

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class RegistrationOtpWatcher5(private val etotp5: EditText, private val etotp6: EditText, private val etotp4: EditText) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        if (etotp5.text.toString().length == 1) {
            etotp6.requestFocus()
        } else if (etotp5.text.toString().length == 0) {
            etotp4.requestFocus(0)
        }
    }

    override fun afterTextChanged(editable: Editable) {}
}
