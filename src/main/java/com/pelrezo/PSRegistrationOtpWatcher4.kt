/*
 * Moves focus between OTP fields as the fourth field changes. One character moves focus to the
 * fifth field, and clearing it moves focus back to the third.
 */
package com.pelrezo

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class PSRegistrationOtpWatcher4(
    private val etotp4: EditText,
    private val etotp5: EditText,
    private val etotp3: EditText
) : TextWatcher {

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // A length above one matches neither branch, so focus does not move.
        when {
            etotp4.text.toString().length == 1 -> etotp5.requestFocus()
            etotp4.text.toString().isEmpty() -> etotp3.requestFocus(0)
        }
    }

    override fun afterTextChanged(s: Editable) {}
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
}
