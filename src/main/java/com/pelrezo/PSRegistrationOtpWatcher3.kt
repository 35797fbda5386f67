/*
 * Moves focus between OTP fields as the third field changes. One character moves focus to the
 * fourth field, and clearing it moves focus back to the second.
 */
package com.pelrezo

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class PSRegistrationOtpWatcher3(
    private val etotp3: EditText,
    private val etotp4: EditText,
    private val etotp2: EditText
) : TextWatcher {

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // A length above one matches neither branch, so focus does not move.
        when {
            etotp3.text.toString().length == 1 -> etotp4.requestFocus()
            etotp3.text.toString().isEmpty() -> etotp2.requestFocus(0)
        }
    }

    override fun afterTextChanged(s: Editable) {}
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
}
