/*
 * Moves focus between OTP fields as the fifth field changes. One character moves focus to the
 * sixth field, and clearing it moves focus back to the fourth.
 */
package com.pelrezo

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class PSRegistrationOtpWatcher5(
    private val etotp5: EditText,
    private val etotp6: EditText,
    private val etotp4: EditText
) : TextWatcher {

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // A length above one matches neither branch, so focus does not move.
        when {
            etotp5.text.toString().length == 1 -> etotp6.requestFocus()
            etotp5.text.toString().isEmpty() -> etotp4.requestFocus(0)
        }
    }

    override fun afterTextChanged(s: Editable) {}
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
}
